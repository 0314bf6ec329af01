#!/usr/bin/env python3
"""generate-sources step: AAR classes -> class dirs, library res filtered for aapt v1,
app res + public.xml made from the hand-written R.java (so aapt keeps its ids),
aapt package -> target/android/resources.ap_ + library R.java (app R stays hand-written)."""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET
from aapt_types import swap_id, fix_apk, fix_r_sources

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
T = os.path.join(base, 'target')
FW = os.environ.get('ANDROID_FRAMEWORK_RES', '/usr/share/android-framework-res/framework-res.apk')
MAX_API = 29  # framework-res.apk API level
APP_PKG = 'com.torsabex.charge'
AND = 'http://schemas.android.com/apk/res/android'
AN = '{%s}' % AND

os.makedirs(T, exist_ok=True)
fw_txt = os.path.join(T, 'fw29-public.txt')
if not os.path.exists(fw_txt):  # public framework names: aapt dump resources framework-res.apk, flags=0x40000000
    dump = subprocess.run(['aapt', 'dump', 'resources', FW], capture_output=True, text=True, check=True).stdout
    names = re.findall(r'spec resource 0x[0-9a-f]+ android:(\w+)/(\w+): flags=0x40000000', dump)
    open(fw_txt, 'w').write(''.join(f'{t} {n}\n' for t, n in sorted(set(names))))
fw_public = {}
for l in open(fw_txt):
    t, n = l.split(); fw_public.setdefault(t, set()).add(n)

def log(*a): print('[android_prep]', *a, flush=True)

# ---- 1. AAR list from dependency:list
aars = []  # (scope, ga, path)
for l in open(os.path.join(T, 'deps.txt')):
    l = l.strip()
    m = re.match(r'([^:\s]+):([^:]+):aar:([^:]+):(\w+):(/.*\.aar)', l)
    if m: aars.append((m.group(4), f'{m.group(1)}:{m.group(2)}', m.group(5)))
log(len(aars), 'aars')

ex = os.path.join(T, 'aar'); shutil.rmtree(ex, ignore_errors=True)
classes = {'main': os.path.join(T, 'classes'), 'test': os.path.join(T, 'test-classes')}
libres = []  # (pkg, resdir)
for scope, ga, path in aars:
    kind = 'test' if scope == 'test' else 'main'
    d = os.path.join(ex, ga.replace(':', '_'))
    with zipfile.ZipFile(path) as z: z.extractall(d)
    jars = [os.path.join(d, 'classes.jar')] if os.path.exists(os.path.join(d, 'classes.jar')) else []
    if os.path.isdir(os.path.join(d, 'libs')):
        jars += [os.path.join(d, 'libs', j) for j in os.listdir(os.path.join(d, 'libs')) if j.endswith('.jar')]
    for j in jars:
        with zipfile.ZipFile(j) as z:
            for n in z.namelist():
                if n == 'META-INF/MANIFEST.MF' or n.endswith('/'): continue
                z.extract(n, classes[kind])
    pkg = ET.parse(os.path.join(d, 'AndroidManifest.xml')).getroot().get('package')
    res = os.path.join(d, 'res')
    if kind == 'main' and os.path.isdir(res) and any(os.scandir(res)):
        libres.append((pkg, res))

# ---- 2. filter library res for aapt v1 + API 29 framework
def api_of(dirname):
    m = re.search(r'-v(\d+)$', dirname)
    return int(m.group(1)) if m else 0

def known_android(t, n):
    return n in fw_public.get(t, set())

stats = {}
def bump(k): stats[k] = stats.get(k, 0) + 1

def filter_values(path, macros):
    ET.register_namespace('android', AND)
    tree = ET.parse(path); root = tree.getroot()
    extra_attrs = set()
    for el in list(root):
        if el.tag == 'macro':
            root.remove(el); bump('macro removed'); continue
        if el.tag == 'dimen' and (el.text or '').strip().endswith('%'):  # aapt v1: no fraction in <dimen>
            el.tag = 'item'; el.set('type', 'dimen'); el.set('format', 'fraction'); bump('fraction dimen -> item')
        if el.tag == 'id':  # aapt2 shorthand, aapt v1 wants <item type="id">
            el.tag = 'item'; el.set('type', 'id'); bump('<id> -> <item type=id>')
        if el.tag == 'declare-styleable':
            seen = set()
            for a in list(el):
                n = a.get('name', '')
                if n in seen:  # aapt2 tolerates duplicate attrs in one styleable, aapt v1 does not
                    el.remove(a); bump('duplicate styleable attr removed'); continue
                seen.add(n)
                if n.startswith('android:') and 'format' in a.attrib:  # aapt v1: cannot redefine a framework attr
                    del a.attrib['format']; bump('format dropped from android: attr')
                if n.startswith('android:') and not known_android('attr', n[8:]):
                    # keep styleable index/field name (<Styleable>_android_X) but point at a private attr
                    a.set('name', 'android_' + n[8:]); extra_attrs.add('android_' + n[8:]); bump('styleable android attr renamed')
        if el.tag == 'style':
            for it in list(el):
                n = it.get('name', '')
                if n.startswith('android:') and not known_android('attr', n[8:]):
                    el.remove(it); bump('style item removed'); continue
                if it.text and '@macro/' in it.text:
                    it.text = expand(it.text.strip(), macros)
                if it.text and re.search(r'@android:(\w+)/(\w+)', it.text):
                    m = re.search(r'@android:(\w+)/(\w+)', it.text)
                    if not known_android(m.group(1), m.group(2)): el.remove(it); bump('style item removed (@android ref)')
        elif el.text and '@macro/' in el.text:
            el.text = expand(el.text.strip(), macros)
    for n in sorted(extra_attrs):
        if root.find(f"attr[@name='{n}']") is None:
            ET.SubElement(root, 'attr', {'name': n, 'format': 'reference|string|integer|boolean|color|float|dimension|fraction'})
    tree.write(path, encoding='utf-8', xml_declaration=True)

def expand(text, macros, depth=0):
    m = re.fullmatch(r'@macro/(\S+)', text)
    if m and depth < 10:
        return expand(macros[m.group(1)], macros, depth + 1)
    return text

def filter_xml(path, macros):
    txt = open(path, encoding='utf-8').read()
    txt = re.sub(r'"@macro/([\w.]+)"', lambda m: '"' + expand('@macro/' + m.group(1), macros) + '"', txt)
    def repl(m):
        if known_android('attr', m.group(1)): return m.group(0)
        bump('xml android attr removed'); return ''
    new = re.sub(r'\s+android:(\w+)="[^"]*"', repl, txt)
    open(path, 'w', encoding='utf-8').write(new)
    return set(re.findall(r'"@\+?id/([\w.]+)"', new))

fres = os.path.join(T, 'android', 'libres'); shutil.rmtree(fres, ignore_errors=True)
res_dirs = []
macros = {}
for pkg, res in libres:
    for vd in os.listdir(res):
        for f in os.listdir(os.path.join(res, vd)) if vd.startswith('values') else []:
            try:
                for el in ET.parse(os.path.join(res, vd, f)).getroot().iter('macro'):
                    macros[el.get('name')] = (el.text or '').strip()
            except ET.ParseError: pass
for pkg, res in libres:
    out = os.path.join(fres, pkg)
    used_ids = set()
    for vd in os.listdir(res):
        if api_of(vd) > MAX_API:
            bump('dir dropped (-v%d)' % api_of(vd)); continue
        shutil.copytree(os.path.join(res, vd), os.path.join(out, vd))
        for f in os.listdir(os.path.join(out, vd)):
            p = os.path.join(out, vd, f)
            if not f.endswith('.xml'): continue
            if vd.startswith('values'): filter_values(p, macros)
            else: used_ids |= filter_xml(p, macros)
    # aapt2 lets @id/x refer to ids declared nowhere / later; aapt v1 needs them declared
    if used_ids:
        os.makedirs(os.path.join(out, 'values'), exist_ok=True)
        with open(os.path.join(out, 'values', 'zz_generated_ids.xml'), 'w') as f:
            f.write('<resources>\n' + ''.join(f'  <item type="id" name="{i}"/>\n' for i in sorted(used_ids)) + '</resources>\n')
    res_dirs.append((pkg, out))
log('filter stats:', stats)

# ---- 3. app res with public.xml: every literal id of the hand-written R.java keeps its value
appres = os.path.join(T, 'android', 'appres'); shutil.rmtree(appres, ignore_errors=True)
shutil.copytree(os.path.join(base, 'src', 'main', 'res'), appres)
rjava = open(os.path.join(base, 'src', 'main', 'java', *APP_PKG.split('.'), 'R.java')).read()
styles = set()  # style resources may be dotted (Theme.Charge); R.java names them with '_'
for vf in os.listdir(os.path.join(appres, 'values')):
    styles |= set(re.findall(r'<style name="([\w.]+)"', open(os.path.join(appres, 'values', vf)).read()))
style_name = {n.replace('.', '_'): n for n in styles}
public = []
for cls, body in re.findall(r'public static final class (\w+) \{(.*?)\n  \}', rjava, re.S):
    if cls == 'styleable': continue
    for name, val in re.findall(r'public static int (\w+) = (\d+);', body):
        if cls == 'style': name = style_name.get(name, name)
        public.append(f'  <public type="{cls}" name="{name}" id="0x{swap_id(int(val)):08x}"/>\n')
with open(os.path.join(appres, 'values', 'public.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + ''.join(public) + '</resources>\n')
log(len(public), 'public ids from R.java')

# ---- 4. aapt v1
A = os.path.join(T, 'android'); gen = os.path.join(T, 'generated-sources', 'r')
shutil.rmtree(gen, ignore_errors=True); os.makedirs(gen); os.makedirs(os.path.join(A, 'assets'), exist_ok=True)
shutil.copy(os.path.join(base, 'src', 'main', 'AndroidManifest.xml'), os.path.join(A, 'AndroidManifest.xml'))
pkgs = sorted({p for p, _ in res_dirs if p != APP_PKG})
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
       '-M', os.path.join(A, 'AndroidManifest.xml'), '-I', FW,
       '-S', appres]
for _, d in res_dirs: cmd += ['-S', d]
cmd += ['-A', os.path.join(A, 'assets'), '--extra-packages', ':'.join(pkgs),
        '-J', gen, '-F', os.path.join(A, 'resources.ap_')]
open(os.path.join(A, 'aapt-cmd.txt'), 'w').write(' '.join(cmd) + '\n')
r = subprocess.run(cmd, capture_output=True, text=True)
open(os.path.join(A, 'aapt.log'), 'w').write(r.stdout + r.stderr)
if r.returncode != 0:
    sys.stderr.write(r.stderr[-6000:]); sys.exit('aapt failed, see target/android/aapt.log')
# app R is hand-written: drop the generated one
app_r = os.path.join(gen, *APP_PKG.split('.'), 'R.java')
if os.path.exists(app_r): shutil.move(app_r, os.path.join(A, 'R.app-generated.java.txt'))
fix_apk(os.path.join(A, 'resources.ap_'))  # attr and anim type bytes back to R.java's layout
fix_r_sources(gen)
log('aapt ok ->', os.path.join(A, 'resources.ap_'), len(pkgs), 'library R packages')
