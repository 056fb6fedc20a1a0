"""Fetches the AARs that Maven reported missing (as G:A:jar:V) and merges each AAR's classes.jar and
libs/*.jar into G/A/V/A-V.jar in the local repository, marked as installed locally."""
import os, subprocess, sys, zipfile, io

repo, work, coords = sys.argv[1], sys.argv[2], sys.argv[3:]
os.makedirs(work, exist_ok=True)
deps = []
for c in coords:
    g, a, _, v = c.split(':')
    deps.append((g, a, v))
pom = ['<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>',
       '<groupId>local.build</groupId><artifactId>aar-fetch</artifactId><version>1</version><dependencies>']
for g, a, v in deps:
    pom.append(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
               '<type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
               '</exclusion></exclusions></dependency>')
pom.append('</dependencies></project>')
with open(os.path.join(work, 'pom.xml'), 'w') as f:
    f.write(''.join(pom))
subprocess.run(['mvn', '-B', '-q', '-f', os.path.join(work, 'pom.xml'), 'dependency:resolve'], check=True)

for g, a, v in deps:
    d = os.path.join(repo, *g.split('.'), a, v)
    aar = os.path.join(d, f'{a}-{v}.aar')
    jar = os.path.join(d, f'{a}-{v}.jar')
    seen = set()
    with zipfile.ZipFile(aar) as z, zipfile.ZipFile(jar + '.tmp', 'w', zipfile.ZIP_DEFLATED) as out:
        inner = [n for n in z.namelist() if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
        for n in inner:
            with zipfile.ZipFile(io.BytesIO(z.read(n))) as cj:
                for e in cj.infolist():
                    if e.is_dir() or e.filename in seen:
                        continue
                    seen.add(e.filename)
                    out.writestr(e.filename, cj.read(e.filename))
    os.replace(jar + '.tmp', jar)
    last = jar + '.lastUpdated'
    if os.path.exists(last):
        os.remove(last)
    rr = os.path.join(d, '_remote.repositories')
    lines = open(rr).read().splitlines() if os.path.exists(rr) else []
    if f'{a}-{v}.jar>=' not in lines:
        with open(rr, 'a') as f:
            f.write(f'{a}-{v}.jar>=\n')
