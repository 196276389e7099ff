#!/usr/bin/env python3
"""Run from the checkout's root.
Compiles (mvn -o -q compile), excludes each file that has an error, repeats until the build is
green. Rewrites the <exclude> list in pom.xml. Writes per-file first errors to .loop/reasons.json
and each round's log to .loop/rN.log.
  loop.py            start from no excludes (the full compile set)
  loop.py --keep     start from the pom's current excludes (faster, but never re-adds a file)
  loop.py --rounds N stop after N rounds (own errors show in the first rounds: see rooterrs.py)
  loop.py --errors PATH_PREFIX...   after the loop, print every error of files under those prefixes
"""
import re, subprocess, sys, os, json
root = os.getcwd()
os.makedirs('.loop', exist_ok=True)
for old in os.listdir('.loop'):
    if re.match(r'r\d+\.log$', old): os.remove(os.path.join('.loop', old))
pom0 = open('pom.xml').read()
cur = set(e for e in re.findall(r'<exclude name="([^"]+)"/>', pom0.split('<sync')[1].split('</sync>')[0]) if e != 'nothing-yet')
excl = set(cur) if '--keep' in sys.argv else set()
reasons = {}
def write_pom():
    p = open('pom.xml').read()
    block = "\n".join('              <exclude name="%s"/>' % e for e in sorted(excl)) or '              <exclude name="nothing-yet"/>'
    p = re.sub(r'(<fileset dir="src/main/java">\n)(.*?)(\n            </fileset></sync>)', lambda m: m.group(1) + block + m.group(3), p, flags=re.S)
    open('pom.xml', 'w').write(p)
pat = re.compile(re.escape(root) + r'/target/src/([^\s:]+\.(?:kt|java))[^\n]*?(?:\]|\)) (?:error: )?([^\n]*)')
alllogs = ''
for rnd in range(int(sys.argv[sys.argv.index('--rounds') + 1]) if '--rounds' in sys.argv else 40):
    write_pom()
    r = subprocess.run('mvn -B -o -q clean compile', shell=True, capture_output=True, text=True)
    out = r.stdout + r.stderr
    os.makedirs('.loop', exist_ok=True)
    open('.loop/r%d.log' % rnd, 'w').write(out); alllogs += out
    bad = set()
    for m in pat.finditer(out):
        bad.add(m.group(1))
        if m.group(1) not in excl: reasons.setdefault(m.group(1), m.group(2).strip())
    bad -= excl
    print('round', rnd, 'rc', r.returncode, 'new bad', len(bad), 'excluded', len(excl), flush=True)
    if r.returncode == 0: break
    if not bad:
        print(out[-3000:]); break
    excl |= bad
json.dump(reasons, open('.loop/reasons.json', 'w'), indent=0)
first = set(x[len('src/main/java/'):] for x in subprocess.run(['git', 'ls-tree', '-r', '--name-only', '8ed406c', 'src/main/java'], capture_output=True, text=True).stdout.split())
print('compiled', len(first) - len(excl & first), 'of', len(first), 'first-commit files;', len(excl), 'files excluded')
if '--errors' in sys.argv:
    prefixes = sys.argv[sys.argv.index('--errors') + 1:]
    seen = set()
    for line in alllogs.splitlines():
        m = re.search(re.escape(root) + r'/target/src/(\S+?\.(?:kt|java))', line)
        if m and any(m.group(1).startswith(p) for p in prefixes) and line not in seen:
            seen.add(line); print(line.replace(root + '/target/src/', ''))
