#!/usr/bin/env bash
# Stops what stubs/start.sh started (by the process ids it wrote in the run directory).
set -uo pipefail
RUN=${STUBS_RUN_DIR:-/tmp/charge-stubs}
for name in server mosquitto; do
  pidfile="$RUN/$name.pid"
  if [ -f "$pidfile" ]; then
    pid=$(cat "$pidfile")
    if kill -0 "$pid" 2>/dev/null; then
      kill "$pid"
      for _ in $(seq 1 25); do kill -0 "$pid" 2>/dev/null || break; sleep 0.2; done
      echo "stopped $name ($pid)"
    fi
    rm -f "$pidfile"
  fi
done
