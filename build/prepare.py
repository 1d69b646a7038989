#!/usr/bin/env python3
"""Build step (generate-sources): unpacks the AARs that Maven copied, puts their classes on the
classpath, links the app's resources with theirs through Debian's aapt (aapt1, API 29 framework),
and writes the R classes and the Robolectric test configuration.

Usage: prepare.py <basedir> <framework-res.apk>
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

base, framework = sys.argv[1], sys.argv[2]
target = os.path.join(base, 'target')
exploded = os.path.join(target, 'aar', 'exploded')
gen = os.path.join(target, 'generated-sources', 'r')
classes = os.path.join(target, 'classes')
test_classes = os.path.join(target, 'test-classes')
manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
# R for androidx.lifecycle.process is the project's own (src/main/java), never generated.
OWN_R = {'androidx.lifecycle.process'}
# Libraries whose resources the app links: the ones whose code runs with their resources.
LINKED = ('appcompat', 'appcompat-resources', 'core', 'activity', 'fragment', 'recyclerview',
          'lifecycle-runtime', 'lifecycle-viewmodel', 'savedstate', 'startup-runtime',
          'customview-poolingcontainer', 'glide', 'play-services-basement')


def unpack(aar, into_classes):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(exploded, name)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(into_classes, [n for n in z.namelist()
                                           if not n.startswith('META-INF') or n.endswith('.kotlin_module')])
    return name, out


def version_of(folder):
    m = re.search(r'-v(\d+)$', folder)
    return int(m.group(1)) if m else 0


def patch_res(src, dst):
    """Copies a library's res folder, rewritten so that aapt1 and API 29 can link it."""
    for folder in os.listdir(src):
        if version_of(folder) > 29:
            continue
        shutil.copytree(os.path.join(src, folder), os.path.join(dst, folder))
    for path in glob.glob(os.path.join(dst, '*', '*.xml')):
        with open(path, encoding='utf-8') as f:
            text = f.read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
        new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', new)
        new = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', new)
        new = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', new)
        new = re.sub(r'android:lStar="[^"]*"', '', new)
        new = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%)</dimen>',
                     r'<item type="dimen" name="\1">\2</item>', new)
        if os.path.basename(os.path.dirname(path)).startswith('layout'):
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(new)


def main():
    shutil.rmtree(os.path.join(target, 'aar', 'exploded'), ignore_errors=True)
    shutil.rmtree(os.path.join(target, 'aar', 'res'), ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    main_aars = sorted(glob.glob(os.path.join(target, 'aar', 'main', '*.aar')))
    main_names = {os.path.basename(a) for a in main_aars}
    res_args, packages = [], []
    for aar in main_aars:
        name, out = unpack(aar, classes)
        lib = re.sub(r'-[\d.]+(-[a-z0-9]+)?$', '', name)
        res = os.path.join(out, 'res')
        if lib not in LINKED or not os.path.isdir(res):
            continue
        patched = os.path.join(target, 'aar', 'res', name)
        patch_res(res, patched)
        res_args += ['-S', patched]
        package = re.search(r'package="([^"]+)"', open(os.path.join(out, 'AndroidManifest.xml')).read()).group(1)
        r_txt = os.path.join(out, 'R.txt')
        if package not in OWN_R and os.path.exists(r_txt) and os.path.getsize(r_txt) > 0:
            packages.append(package)
    for aar in sorted(glob.glob(os.path.join(target, 'aar', 'test', '*.aar'))):
        if os.path.basename(aar) not in main_names:
            unpack(aar, test_classes)

    os.makedirs(gen, exist_ok=True)
    ap = os.path.join(target, 'resources.ap_')
    subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
                    '-S', os.path.join(base, 'src', 'main', 'res')] + res_args +
                   ['-I', framework, '-J', gen, '-F', ap, '--extra-packages', ':'.join(packages)],
                   check=True)
    # core reads ColorStateListItem_android_lStar; the API 29 framework has no lStar, so it points
    # at the library's own lStar attribute.
    for r in glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True):
        with open(r, encoding='utf-8') as f:
            text = f.read()
        m = re.search(r'int ColorStateListItem_lStar = (\d+);', text)
        if m and 'ColorStateListItem_android_lStar' not in text:
            text = text.replace('int ColorStateListItem_lStar =',
                                'int ColorStateListItem_android_lStar = %s;\n        public static final int ColorStateListItem_lStar =' % m.group(1), 1)
            with open(r, 'w', encoding='utf-8') as f:
                f.write(text)

    config = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.miterix.photoeditor\n'
                % (manifest, ap))


main()
