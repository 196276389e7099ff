#!/usr/bin/env python3
"""like errs.py, but only from the first Kotlin round and the first javac round of the
last loop.py run (before exclusions cascade): the errors that are a file's own."""
import glob, re, sys, os
root = os.getcwd(); prefixes = sys.argv[1:]; seen = set()
logs = sorted(glob.glob('.loop/r*.log'), key=lambda x: int(re.search(r'r(\d+)', x).group(1)))
pick = []
kt = next((f for f in logs if re.search(r'\.kt:', open(f).read())), None)
jv = max(logs, key=lambda f: open(f).read().count('.java:['))
for f in (kt, jv):
    if not f: continue
    lines = open(f).read().splitlines()
    for i, l in enumerate(lines):
        m = re.search(re.escape(root) + r'/target/src/(\S+?\.(?:kt|java))', l)
        if not m or not any(m.group(1).startswith(p) for p in prefixes): continue
        if f == kt and '.kt: (' in l: continue
        if f == jv and '.java:[' not in l: continue
        key = l
        if key in seen: continue
        seen.add(key); extra = []
        for j in range(i + 1, min(i + 4, len(lines))):
            if lines[j].startswith('[ERROR] /') or lines[j].startswith('[INFO]') or not lines[j].strip() or lines[j].startswith('[ERROR] -'): break
            extra.append(lines[j].replace('[ERROR]', '').strip())
        print(l.replace('[ERROR] ' + root + '/target/src/', '') + ('  || ' + ' | '.join(extra) if extra else ''))
