#!/bin/bash
# Makes the R classes and target/resources.ap_ with Debian's aapt (v1, framework-res of API 29): the app's
# src/main/res plus the resources of every AAR, so that each library package gets its R class
# (androidx.appcompat.R, androidx.core.R, androidx.compose.ui.R ...) and Robolectric finds the library resources.
# aapt v1 cannot read some forms that newer AARs use, so a copy of each AAR's res is first made linkable:
# <id> tags become <item type="id">, macros are inlined, API 30+ folders (whose attributes the API 29 framework
# lacks) are dropped but for Glance's widget layouts, and a few framework attributes that AARs re-declare are left to
# the framework.
# Usage: build/aapt.sh AARDIR OUTDIR RSRC APOUT EXTRA_PACKAGES   (from the project root)
set -e
A=$1; O=$2; R=$3; AP=$4; EP=$5
if [ ! -f $O/.done ]; then
  rm -rf $O; mkdir -p $O
  for a in $A/*.aar; do n=$(basename $a .aar); mkdir -p $O/$n; (cd $O/$n && unzip -qo $a 'res/*' AndroidManifest.xml 2>/dev/null || true)
    [ -d $O/$n/res ] || rm -rf $O/$n; done
  python3 - "$A" "$O" <<'PY'
import re,glob,os,sys,zipfile,shutil
A,O=sys.argv[1],sys.argv[2]
macros={}
for a in glob.glob(A+'/*.aar'):
    z=zipfile.ZipFile(a)
    for n in z.namelist():
        if n.startswith('res/values') and n.endswith('.xml'):
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>',z.read(n).decode('utf8','ignore')): macros[m.group(1)]=m.group(2).strip()
def expand(v):
    for _ in range(10):
        if not v.startswith('@macro/'): break
        v=macros.get(v[7:],v)
    return v
for d in glob.glob(O+'/*/res/*'):
    # Glance's widget layouts for API 31+ use only API 29 attributes, and on SDK 35 Glance draws with them.
    if re.search(r'-v3\d',os.path.basename(d)) and not re.search(r'/glance-appwidget/res/layout-v3\d$',d): shutil.rmtree(d)
for f in glob.glob(O+'/*/res/**/*.xml',recursive=True):
    s=open(f,encoding='utf8').read(); o=s
    s=re.sub(r'<id name="([^"]*)"\s*/>',r'<item type="id" name="\1"/>',s)
    s=re.sub(r'<id name="([^"]*)">[^<]*</id>',r'<item type="id" name="\1"/>',s)
    s=re.sub(r'\s*<macro name="[^"]*">[^<]*</macro>','',s)
    s=re.sub(r'@macro/([A-Za-z0-9_.]+)',lambda m: expand('@macro/'+m.group(1)),s)
    s=re.sub(r'<attr format="[a-z|]+" name="(android:[A-Za-z]+)"/>',r'<attr name="\1"/>',s)
    s=s.replace('<attr name="android:lStar"/>','')
    s=re.sub(r'<dimen name="m3_fab_corner_size">30%</dimen>\s*','',s).replace('@dimen/m3_fab_corner_size','30%')
    if '/layout' in f: s=s.replace('"@id/','"@+id/')
    if s!=o: open(f,'w',encoding='utf8').write(s)
# src/main/res/values/public.xml pins the app's types (attr 04, color 06, drawable 07, id 0a, layout 0d, string 10,
# xml 13); each type that only the libraries have gets one <public> line with an id clear of those.
ids={'anim':'05','animator':'08','bool':'09','dimen':'0b','integer':'0c','interpolator':'0e','plurals':'0f','raw':'11','style':'12'}
first={}
for f in sorted(glob.glob(O+'/*/res/*/*')):
    t=os.path.basename(os.path.dirname(f)).split('-')[0]
    if t in ids and t not in first: first[t]=os.path.basename(f).split('.')[0]
for f in sorted(glob.glob(O+'/*/res/values*/*.xml')):
    s=open(f,encoding='utf8').read()
    for t in ids:
        if t in first: continue
        m=re.search(r'<%s\b[^>]*name="([^"]+)"'%t,s)
        if m: first[t]=m.group(1)
os.makedirs(O+'/_public/values')
open(O+'/_public/values/public_libs.xml','w').write('<resources>\n'+''.join('    <public type="%s" name="%s" id="0x7f%s0000" />\n'%(t,first[t],ids[t]) for t in sorted(first))+'</resources>\n')
pk=[]
for m in sorted(glob.glob(O+'/*/AndroidManifest.xml')):
    p=re.search(r'package="([^"]+)"',open(m).read()).group(1)
    if p not in pk: pk.append(p)
open(O+'/packages.txt','w').write(':'.join(pk))
PY
  touch $O/.done
fi
mkdir -p $R
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res -S $O/_public \
  $(for d in $O/*/res; do echo -S $d; done) -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $R --extra-packages "$EP:$(cat $O/packages.txt)" -F $AP 2>&1 | grep -v '^nothing matches overlay file' || true
test -f $AP
# androidx.core reads ColorStateListItem_android_lStar, the API 31 framework attribute left out above; the same
# lightness stands in the item as the library's own lStar, so the field takes that one's index.
grep -rl 'int ColorStateListItem_lStar = ' $R | xargs sed -i 's/^\(\s*public static int \)ColorStateListItem_lStar = \([0-9]*\);/&\n\1ColorStateListItem_android_lStar = \2;/'
