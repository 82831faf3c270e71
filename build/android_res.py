#!/usr/bin/env python3
"""Build step of build/android-libs: unpacks the library AARs and links the Android resources.

For each AAR in <aar dir>: its classes.jar and libs/*.jar go into <classes dir>, its res/ into a
build-time copy that aapt 1 accepts (rewrites of ../shared notes: navigation graphs as xml, <id> tags,
format= on android: attrs in styleables, macros expanded, fraction dimens, @id before @+id, API > 29
qualifiers dropped, android:lStar kept as a local attr). Then aapt 1 links the app's res (first, so it
wins) with every library's res against Debian's framework-res.apk, writes R for the app and every
library package, the resource package Robolectric loads, and com/android/tools/test_config.properties.
Usage: android_res.py <aar dir> <work dir> <classes dir> <gen dir> <manifest> <res dir>...
"""
import os, re, shutil, subprocess, sys, zipfile

aar_dir, work, classes, gen, manifest = [os.path.abspath(p) for p in sys.argv[1:6]]
app_res = [os.path.abspath(p) for p in sys.argv[6:] if os.path.isdir(p)]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "ru.talvito.boobl"

shutil.rmtree(work, ignore_errors=True)
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(work); os.makedirs(gen); os.makedirs(classes, exist_ok=True)

def unjar(data_zip, name):
    with data_zip.open(name) as src, zipfile.ZipFile(src) as jar:
        for entry in jar.namelist():
            if entry.endswith(".class") and not entry.startswith("META-INF/") or entry.endswith(".kotlin_module"):
                jar.extract(entry, classes)

packages, lib_res = [], []
for aar in sorted(os.listdir(aar_dir)):
    if not aar.endswith(".aar"):
        continue
    with zipfile.ZipFile(os.path.join(aar_dir, aar)) as z:
        names = z.namelist()
        for n in names:
            if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                unjar(z, n)
        package = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
        res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
        if res:
            dest = os.path.join(work, "lib", aar[:-4])
            for n in res:
                z.extract(n, dest)
            lib_res.append(os.path.join(dest, "res"))
            if package not in packages and package != APP_PACKAGE:
                packages.append(package)

QUALIFIER_API = re.compile(r"-v(\d+)$")

def copy_res(src, dest, navigation):
    """Copies one res folder into dest with the rewrites aapt 1 needs; records navigation graphs."""
    macros = {}
    for folder in os.listdir(src):
        if folder.startswith("values"):
            for f in os.listdir(os.path.join(src, folder)):
                text = open(os.path.join(src, folder, f), encoding="utf-8").read()
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[m.group(1)] = m.group(2).strip()
    for folder in os.listdir(src):
        api = QUALIFIER_API.search(folder)
        if api and int(api.group(1)) > 29:
            continue
        out_folder = folder
        if folder.split("-")[0] == "navigation":
            out_folder = "xml" + folder[len("navigation"):]
        os.makedirs(os.path.join(dest, out_folder), exist_ok=True)
        for f in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, f)
            target = os.path.join(dest, out_folder, f)
            if not f.endswith(".xml"):
                shutil.copy(path, target)
                continue
            text = open(path, encoding="utf-8").read()
            if folder.split("-")[0] == "navigation":
                navigation.add(f[:-4])
            text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
            text = text.replace("@navigation/", "@xml/")
            if folder.startswith("values"):
                text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
                text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
                text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
                text = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", text)
            else:
                text = re.sub(r'"@id/', '"@+id/', text)
                text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
            open(target, "w", encoding="utf-8").write(text)

navigation = set()
res_dirs = []
for i, src in enumerate(app_res + lib_res):
    dest = os.path.join(work, "res", str(i))
    copy_res(src, dest, navigation if i < len(app_res) else set())
    res_dirs.append(dest)

apk = os.path.join(work, "resources.ap_")
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK,
       "-J", gen, "-F", apk, "--custom-package", APP_PACKAGE, "--extra-packages", ":".join(packages + ["spay.sdk"])]
assets = os.path.join(os.path.dirname(manifest), "assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
for d in res_dirs:
    cmd += ["-S", d]
subprocess.run(cmd, check=True)

# aapt 1 has no navigation type: graphs are xml resources; R.navigation repeats their R.xml ids.
for root, _, files in os.walk(gen):
    for f in files:
        if f != "R.java" or not navigation:
            continue
        path = os.path.join(root, f)
        text = open(path, encoding="utf-8").read()
        xml = re.search(r"public static final class xml \{(.*?)\n    \}", text, re.S)
        fields = [l for l in xml.group(1).splitlines() if re.search(r"int (%s)=" % "|".join(navigation), l)]
        block = "    public static final class navigation {\n" + "\n".join(fields) + "\n    }\n"
        text = text[:text.rindex("}")] + block + "}\n"
        open(path, "w", encoding="utf-8").write(text)

config = os.path.join(classes, "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as out:
    out.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n"
              % (apk, manifest, APP_PACKAGE))
