#!/usr/bin/env python3
"""Writes an R class for each androidx AAR (AndPermission is written against androidx; its parts' own
resources clash with the support library's, which stand for them). Each field takes the id that the
linked app gives the resource of the same type and name (for layouts, the copy named androidx_<name>
that build/android.sh links), or 0 where the support library has none;
styleable arrays are sorted by those ids, as Android expects, with their indexes to match.
Usage: androidx_r.py APP_R_TXT AAR_DIR... OUT_DIR"""
import os, re, sys

def read(path):
    for line in open(path):
        kind, type_, name, value = line.rstrip('\n').split(' ', 3)
        yield kind, type_, name, value

app = {(t, n): v for k, t, n, v in read(sys.argv[1]) if k == 'int'}
out = sys.argv[-1]
for aar in sys.argv[2:-1]:
    rtxt = os.path.join(aar, 'R.txt')
    if not os.path.isfile(rtxt) or os.path.getsize(rtxt) == 0:
        continue
    package = re.search(r'package="([^"]+)"', open(os.path.join(aar, 'AndroidManifest.xml')).read()).group(1)
    entries = list(read(rtxt))
    own_attrs = {v: n for k, t, n, v in entries if t == 'attr'}
    types = {}
    for kind, type_, name, value in entries:
        if type_ != 'styleable':
            linked = app.get((type_, 'androidx_' + name), app.get((type_, name), '0'))
            types.setdefault(type_, []).append('public static int %s = %s;' % (name, linked))
    arrays = []  # each styleable array with the child lines that follow it in R.txt
    for kind, type_, name, value in entries:
        if kind == 'int[]':
            arrays.append((name, value, []))
        elif type_ == 'styleable':
            arrays[-1][2].append((name, int(value)))
    for name, value, children in arrays:
        ids = [v.strip() for v in value.strip('{} ').split(',') if v.strip()]
        mapped = [i if i.startswith('0x01') else app.get(('attr', own_attrs.get(i, '')), '0') for i in ids]
        order = sorted(range(len(ids)), key=lambda i: int(mapped[i], 16))
        fields = types.setdefault('styleable', [])
        fields.append('public static int[] %s = { %s };' % (name, ', '.join(mapped[i] for i in order)))
        fields += ['public static int %s = %d;' % (n, order.index(i)) for n, i in children]
    folder = os.path.join(out, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % package)
        for type_, fields in types.items():
            f.write('  public static final class %s {\n    %s\n  }\n' % (type_, '\n    '.join(dict.fromkeys(fields))))
        f.write('}\n')
