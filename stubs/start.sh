#!/usr/bin/env bash
# Starts the local stand-ins for the app's servers: stubs/server/server.py on 127.0.0.1:443 (HTTPS) and
# 127.0.0.1:80 (HTTP), and mosquitto (TLS) on 127.0.0.1:8883. Makes, in the run directory, a local CA, a
# server certificate for every host name served, a Java trust store holding the CA and a hosts file that
# maps those names to 127.0.0.1; then prints the JVM flags that point a JVM at them.
# Idempotent: a part already running the same code and data is left alone. Needs root (ports 443/80), python3, openssl, keytool,
# mosquitto. Run directory: $STUBS_RUN_DIR or /tmp/charge-stubs. Stop with stubs/stop.sh.
set -euo pipefail
HERE=$(cd "$(dirname "$0")" && pwd)
RUN=${STUBS_RUN_DIR:-/tmp/charge-stubs}
MQTT_PORT=8883
STOREPASS=changeit
mkdir -p "$RUN"

alive() { [ -f "$1" ] && kill -0 "$(cat "$1")" 2>/dev/null; }

if ! command -v mosquitto >/dev/null; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mosquitto >/dev/null
fi

# Host names: those the code names and those the login reply hands out (server.py keeps the list).
HOSTS=$(python3 "$HERE/server/server.py" --print-hosts)
{ echo "127.0.0.1 localhost"; for h in $HOSTS; do echo "127.0.0.1 $h"; done; } > "$RUN/hosts"

# CA and server certificate, made again when the host list changed.
renewed=0
if [ ! -f "$RUN/server.pem" ] || [ ! -f "$RUN/truststore.p12" ] || [ "$(cat "$RUN/cert-hosts" 2>/dev/null)" != "$HOSTS" ]; then
  renewed=1
  rm -f "$RUN"/ca.* "$RUN"/server.* "$RUN/truststore.p12"
  openssl req -x509 -newkey rsa:2048 -nodes -sha256 -days 3650 -subj "/CN=Charge local stub CA" \
    -addext "basicConstraints=critical,CA:TRUE" -addext "keyUsage=critical,keyCertSign,cRLSign" \
    -keyout "$RUN/ca.key" -out "$RUN/ca.pem" 2>/dev/null
  san=$(for h in $HOSTS; do printf 'DNS:%s,' "$h"; done)
  printf 'basicConstraints=CA:FALSE\nkeyUsage=critical,digitalSignature,keyEncipherment\nextendedKeyUsage=serverAuth\nsubjectAltName=%sDNS:localhost,IP:127.0.0.1\n' "$san" > "$RUN/server.ext"
  openssl req -newkey rsa:2048 -nodes -sha256 -subj "/CN=charge-local-stubs" \
    -keyout "$RUN/server.key" -out "$RUN/server.csr" 2>/dev/null
  openssl x509 -req -sha256 -days 825 -in "$RUN/server.csr" -CA "$RUN/ca.pem" -CAkey "$RUN/ca.key" \
    -CAcreateserial -extfile "$RUN/server.ext" -out "$RUN/server.pem" 2>/dev/null
  keytool -importcert -noprompt -alias charge-local-stub-ca -file "$RUN/ca.pem" \
    -keystore "$RUN/truststore.p12" -storetype PKCS12 -storepass "$STOREPASS" >/dev/null 2>&1
  echo "$HOSTS" > "$RUN/cert-hosts"
fi
chmod 644 "$RUN"/*.pem "$RUN/server.key" "$RUN/truststore.p12"

# Running parts that hold an old certificate or run other code or data are restarted.
SIG=$(cat "$HERE/server/server.py" "$HERE/server/seed.json" "$HERE/mqtt/mosquitto.conf" | md5sum | cut -d' ' -f1)
if [ "$renewed" = 1 ] || [ "$(cat "$RUN/stubs.sig" 2>/dev/null)" != "$SIG" ]; then
  "$HERE/stop.sh" >/dev/null
fi
echo "$SIG" > "$RUN/stubs.sig"

# MQTT broker: password file with the login reply's socketCred user (seed.json "mqtt").
if ! alive "$RUN/mosquitto.pid"; then
  read -r MQ_USER MQ_PASS < <(python3 -c 'import json,sys; m=json.load(open(sys.argv[1]))["mqtt"]; print(m["userName"], m["password"])' "$HERE/server/seed.json")
  rm -f "$RUN/mosquitto.passwd"
  mosquitto_passwd -b -c "$RUN/mosquitto.passwd" "$MQ_USER" "$MQ_PASS"
  chmod 644 "$RUN/mosquitto.passwd"
  sed -e "s|@RUN@|$RUN|g" -e "s|@PORT@|$MQTT_PORT|g" -e "s|@USER@|$(id -un)|g" \
    "$HERE/mqtt/mosquitto.conf" > "$RUN/mosquitto.conf"
  rm -f "$RUN/mosquitto.log"
  setsid nohup mosquitto -c "$RUN/mosquitto.conf" > "$RUN/mosquitto.out" 2>&1 < /dev/null &
  echo $! > "$RUN/mosquitto.pid"
fi

# HTTPS/HTTP server.
if ! alive "$RUN/server.pid"; then
  setsid nohup python3 "$HERE/server/server.py" --run-dir "$RUN" --cert "$RUN/server.pem" --key "$RUN/server.key" \
    > "$RUN/server.log" 2>&1 < /dev/null &
  echo $! > "$RUN/server.pid"
fi

# Wait until both answer.
for _ in $(seq 1 50); do
  if curl -s -o /dev/null --cacert "$RUN/ca.pem" --resolve api.payhost.example:443:127.0.0.1 \
       https://api.payhost.example/ping && grep -q " running" "$RUN/mosquitto.log" 2>/dev/null; then
    break
  fi
  sleep 0.2
done
alive "$RUN/server.pid" || { echo "server did not start, see $RUN/server.log" >&2; exit 1; }
alive "$RUN/mosquitto.pid" || { echo "mosquitto did not start, see $RUN/mosquitto.log" >&2; exit 1; }

FLAGS="-Djdk.net.hosts.file=$RUN/hosts -Djavax.net.ssl.trustStore=$RUN/truststore.p12 -Djavax.net.ssl.trustStorePassword=$STOREPASS -Djavax.net.ssl.trustStoreType=PKCS12"
echo "$FLAGS" > "$RUN/jvm-flags"
echo "stubs running (run dir $RUN: server.log, requests.log, outbox.jsonl, mosquitto.log)"
echo "JVM flags: $FLAGS"
