#!/usr/bin/env python3
# files reachable (by references) from a root file; intersect with files that have own errors
import os, re, sys, collections
root='src/main/java'
files={}
for d,_,fs in os.walk(root):
    for f in fs:
        if f.endswith(('.java','.kt')):
            p=os.path.join(d,f); files[os.path.relpath(p,root)]=open(p,errors='replace').read()
cls={}  # fqn -> file
pkg_of={}
for rel,s in files.items():
    m=re.search(r'^\s*package\s+([\w.]+)',s,re.M); pkg=m.group(1) if m else ''
    pkg_of[rel]=pkg
    cls[pkg+'.'+os.path.basename(rel).split('.')[0]]=rel
    for c in re.findall(r'^(?:public |internal |private |abstract |final |open |data |sealed |enum |annotation |static )*(?:class|interface|object|enum class|enum)\s+(\w+)', s, re.M):
        cls.setdefault(pkg+'.'+c, rel)
bypkg=collections.defaultdict(dict)
for fq,rel in cls.items():
    p,_,n=fq.rpartition('.'); bypkg[p][n]=rel
def deps(rel):
    s=files[rel]; out=set()
    for imp in re.findall(r'^import\s+([\w.]+)', s, re.M):
        parts=imp.split('.')
        for i in range(len(parts),1,-1):
            if '.'.join(parts[:i]) in cls: out.add(cls['.'.join(parts[:i])]); break
    words=set(re.findall(r'\b([A-Z]\w*)\b', s))
    for n in words:
        if n in bypkg[pkg_of[rel]]: out.add(bypkg[pkg_of[rel]][n])
    for fq in re.findall(r'\b((?:com|app|f|mini|pay|ui|keyboard|event|net|enhance|org)\.[\w.]+\.[A-Z]\w*)', s):
        if fq in cls: out.add(cls[fq])
    out.discard(rel); return out
start=sys.argv[1]
seen={start}; q=[start]
while q:
    x=q.pop()
    for y in deps(x):
        if y not in seen: seen.add(y); q.append(y)
own=set(l.split('.java')[0]+'.java' if '.java' in l.split(':')[0] else l.split('.kt')[0]+'.kt' for l in open('.loop/root.txt') if l.strip())
bl=sorted(seen & own)
print(len(seen),'reachable;',len(bl),'with own errors')
if '-v' in sys.argv:
    for b in bl: print(b)
