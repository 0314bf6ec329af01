#!/usr/bin/env python3
"""generate-sources step: builds target/src-main, a tree of symlinks to the sources that this build compiles.
mode "whole": all of src/main/java and stubs/java.
mode "parts": the files under the paths listed in tools/parts.txt (one path a line, relative to the project;
a line starting with "!" leaves that path out again), the parts of the tree that compile so far."""
import os, shutil, sys

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
mode = sys.argv[2] if len(sys.argv) > 2 else 'parts'
roots = [os.path.join(base, 'src', 'main', 'java'), os.path.join(base, 'stubs', 'java')]
out = os.path.join(base, 'target', 'src-main')
shutil.rmtree(out, ignore_errors=True)

def files_under(path):
    if os.path.isfile(path):
        yield path
    for d, _, fs in os.walk(path):
        for f in fs:
            if f.endswith(('.kt', '.java')):
                yield os.path.join(d, f)

if mode == 'whole':
    chosen = {f for r in roots for f in files_under(r)}
else:
    chosen = set()
    for line in open(os.path.join(base, 'tools', 'parts.txt')):
        line = line.split('#')[0].strip()
        if not line:
            continue
        if line.startswith('!'):
            chosen -= set(files_under(os.path.join(base, line[1:])))
        else:
            chosen |= set(files_under(os.path.join(base, line)))

for f in sorted(chosen):
    root = next(r for r in roots if f.startswith(r + os.sep))
    link = os.path.join(out, os.path.relpath(f, root))
    if os.path.lexists(link):
        sys.exit(f'select_sources: {os.path.relpath(f, base)} stands twice in the source roots')
    os.makedirs(os.path.dirname(link), exist_ok=True)
    os.symlink(f, link)
print(f'[select_sources] {mode}: {len(chosen)} source files -> target/src-main', flush=True)
