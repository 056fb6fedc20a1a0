"""Compiles the app's and the AARs' resources with Debian's aapt (called by build/prepare.sh).

Out: .gen/resources.ap_ (the resource table and manifest Robolectric loads) and .gen/android-r.jar
(the library R classes, androidx.core.R and the like, which the AARs' classes.jar lack). The app's
own R stays the committed one; res/values/public.xml pins aapt's ids to it. Skipped when no input
changed."""
import hashlib, os, re, shutil, subprocess, sys, zipfile

root, repo, framework, assets_src = sys.argv[1:5]
gen = os.path.join(root, '.gen')
work = os.path.join(gen, 'aapt')
manifest_src = os.path.join(root, 'src/main/AndroidManifest.xml')
res_src = os.path.join(root, 'src/main/res')

aars = []
for p in open(os.path.join(gen, 'classpath.txt')).read().strip().split(os.pathsep):
    aar = p[:-4] + '.aar'
    if p.endswith('.jar') and os.path.exists(aar):
        aars.append(aar)

h = hashlib.sha256()
for a in sorted(aars):
    h.update(a.encode())
for base in (res_src, assets_src, manifest_src, __file__):
    for dp, _, files in sorted(os.walk(base)) if os.path.isdir(base) else [(os.path.dirname(base), [], [os.path.basename(base)])]:
        for f in sorted(files):
            fp = os.path.join(dp, f)
            h.update(fp.encode())
            h.update(open(fp, 'rb').read())
stamp = os.path.join(gen, 'resources.stamp')
if os.path.exists(stamp) and open(stamp).read() == h.hexdigest() and os.path.exists(os.path.join(gen, 'android-r.jar')):
    sys.exit(0)

shutil.rmtree(work, ignore_errors=True)
os.makedirs(work)
res_dirs, packages = [], []
for i, aar in enumerate(sorted(aars)):
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        if 'AndroidManifest.xml' not in names:
            continue
        pkg = re.search(rb'package="([^"]+)"', z.read('AndroidManifest.xml')).group(1).decode()
        res = [n for n in names if n.startswith('res/') and not n.endswith('/')]
        if not res:
            continue
        d = os.path.join(work, 'aar%03d' % i)
        for n in res:
            out = os.path.join(d, n)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            data = z.read(n)
            if n.startswith('res/values') and n.endswith('.xml'):
                # aapt of API 29 reads neither <id name=…/> nor the API 31 attribute android:lStar.
                text = data.decode('utf-8')
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr name="android:lStar"\s*/>', '', text)
                text = re.sub(r'<item name="android:lStar">[^<]*</item>', '', text)
                data = text.encode('utf-8')
            open(out, 'wb').write(data)
        res_dirs.append(os.path.join(d, 'res'))
        if pkg not in packages:
            packages.append(pkg)

# Tests host Compose content in androidx.activity.ComponentActivity (ui-test-manifest's entry).
manifest = open(manifest_src).read().replace(
    '</application>',
    '<activity android:name="androidx.activity.ComponentActivity" android:exported="true"/></application>')
merged = os.path.join(work, 'AndroidManifest.xml')
open(merged, 'w').write(manifest)

src = os.path.join(work, 'r-src')
os.makedirs(src)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', merged, '-I', framework,
       '-S', res_src] + sum([['-S', d] for d in res_dirs], []) + \
      (['-A', assets_src] if os.path.isdir(assets_src) else []) + \
      ['-J', src, '--extra-packages', ':'.join(packages), '-F', os.path.join(gen, 'resources.ap_')]
subprocess.run(cmd, check=True)

# The app's R is the committed one.
os.remove(os.path.join(src, 'ru/galranix/specialist/R.java'))
# androidx.core reads R.styleable.ColorStateListItem_android_lStar, dropped with android:lStar.
for dp, _, files in os.walk(src):
    for f in files:
        fp = os.path.join(dp, f)
        text = open(fp).read()
        m = re.search(r'public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);', text)
        if m and 'ColorStateListItem_android_lStar' not in text:
            text = text.replace(m.group(0), m.group(0) + '\n        public static %sint ColorStateListItem_android_lStar = %s;' % (m.group(1) or '', m.group(2)))
            open(fp, 'w').write(text)

classes = os.path.join(work, 'r-classes')
os.makedirs(classes)
sources = [os.path.join(dp, f) for dp, _, files in os.walk(src) for f in files if f.endswith('.java')]
argfile = os.path.join(work, 'sources.txt')
open(argfile, 'w').write('\n'.join(sources))
subprocess.run(['javac', '-J-Xmx2g', '-nowarn', '-encoding', 'UTF-8', '--release', '17', '-d', classes, '@' + argfile], check=True)
jar = os.path.join(gen, 'android-r.jar')
if os.path.exists(jar):
    os.remove(jar)
subprocess.run(['jar', 'cf', jar, '-C', classes, '.'], check=True)
shutil.rmtree(os.path.join(work), ignore_errors=True)
open(stamp, 'w').write(h.hexdigest())
