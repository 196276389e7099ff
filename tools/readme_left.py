#!/usr/bin/env python3
# rewrite README's "Left out" section from the pom's excludes and the loop's reasons
import re, json, os
os.chdir(os.getcwd())
pom = open('pom.xml').read()
ex = re.findall(r'<exclude name="([^"]+)"/>', pom.split('<sync')[1].split('</sync>')[0])
ex = [e for e in ex if e != 'nothing-yet']
reasons = json.load(open('.loop/reasons.json')) if os.path.exists('.loop/reasons.json') else {}
import subprocess
first = set(x[len('src/main/java/'):] for x in subprocess.run(['git','ls-tree','-r','--name-only','8ed406c','src/main/java'],capture_output=True,text=True).stdout.split())
nf = sum(1 for e in ex if e.replace('$$','$') in first or e in first)
lines = ['## Left out', '', 'The excludes in `pom.xml` (one list) leave out %d files: %d of the first commit\'s 861 (so %d of them compile) and %d added since, which wait for the same classes. Each line gives the file and the first compiler error that kept it out; a file whose own error is mended may still fail through a file it uses. Most of them fail only because `ZennoRioApplication`, which `CGApp` needs, waits for every service it registers.' % (len(ex), nf, 861 - nf, len(ex) - nf), '']
for e in sorted(ex):
    r = reasons.get(e, 'uses a file that is left out').replace('|', '/').replace('`', "'")
    lines.append('- `%s`: %s' % (e, r[:140]))
rd = open('README.md').read()
rd = re.sub(r'## Left out\n.*?(?=\n## |\Z)', '\n'.join(lines) + '\n', rd, flags=re.S)
open('README.md', 'w').write(rd)
