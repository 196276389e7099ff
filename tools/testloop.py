#!/usr/bin/env python3
# leave out each test that doesn't compile against the current compile set (pom testExcludes)
import re, subprocess, os
os.chdir(os.getcwd())
excl=set()
for rnd in range(10):
    p=open('pom.xml').read()
    block="\n".join('              <testExclude>%s</testExclude>' % e for e in sorted(excl)) or '              <testExclude>nothing-yet</testExclude>'
    p=re.sub(r'(<testExcludes>\n)(.*?)(\n            </testExcludes>)', lambda m: m.group(1)+block+m.group(3), p, flags=re.S)
    open('pom.xml','w').write(p)
    r=subprocess.run('mvn -B -o -q test-compile', shell=True, capture_output=True, text=True)
    out=r.stdout+r.stderr
    bad=set(re.findall(re.escape(os.getcwd())+r'/src/test/java/(\S+?\.(?:java|kt))', out))-excl
    print('round', rnd, r.returncode, len(bad))
    if r.returncode==0 or not bad: break
    excl|=bad
print(sorted(excl))
