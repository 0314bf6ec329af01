#!/usr/bin/env python3
"""Reads a Maven build log and lists the compile errors by source file, with their paths in the project.
usage: tools/errors_by_file.py LOG [PATH-PREFIX ...] [--counts]
  --counts   one line a file with its number of errors, most first
Make LOG with: mvn -B compile > LOG (Kotlin reports first; javac's errors show once Kotlin passes)."""
import collections, os, re, sys

args = [a for a in sys.argv[1:] if not a.startswith('--')]
log, prefixes, counts = args[0], args[1:], '--counts' in sys.argv
base = os.path.abspath(os.path.join(os.path.dirname(__file__), '..'))
errors = collections.OrderedDict()
pat = re.compile(r'^\[ERROR\] (/\S+?\.(?:kt|java)):? ?[\[(](\d+),\s*(\d+)[\])]:? (.*)$')
for line in open(log, errors='replace'):
    m = pat.match(line.rstrip('\n'))
    if not m:
        continue
    path, ln, col, msg = m.groups()
    real = os.path.relpath(os.path.realpath(path), base)
    if prefixes and not any(real.startswith(p) for p in prefixes):
        continue
    errors.setdefault(real, {})[(int(ln), int(col), msg)] = None
if counts:
    for f, e in sorted(errors.items(), key=lambda x: -len(x[1])):
        print(f'{len(e):6d} {f}')
else:
    for f, e in errors.items():
        print(f'== {f} ({len(e)})')
        for ln, col, msg in e:
            print(f'  {ln}:{col} {msg}')
print(f'{sum(len(e) for e in errors.values())} errors in {len(errors)} files', file=sys.stderr)
