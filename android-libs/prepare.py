"""Unzips the AARs' classes into the module's classes and compiles the app's res with theirs.

Maven's build-classpath lists the AARs; aapt (Debian's, against framework-res.apk) writes the app's R.java,
R.txt and the resources apk that Robolectric loads; each library package whose classes use their own R
gets an R.java from its R.txt with the app's final ids.
usage: prepare.py AAR_LIST MANIFEST RES_DIR FRAMEWORK_APK OUT_DIR
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

aar_list, manifest, app_res, framework, out = sys.argv[1:6]
classes = os.path.join(out, "classes")
res_root = os.path.join(out, "aar-res")
r_out = os.path.join(out, "generated-sources", "r")
shutil.rmtree(res_root, ignore_errors=True)
shutil.rmtree(r_out, ignore_errors=True)
os.makedirs(classes, exist_ok=True)


def unjar(data):
    with zipfile.ZipFile(data) as jar:
        for name in jar.namelist():
            if not name.endswith("/"):
                jar.extract(name, classes)


def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', text)
    return re.sub(r'<attr [^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), text)


res_libs, r_libs = [], []
aars = [p for p in open(aar_list).read().strip().split(os.pathsep) if p]
for index, path in enumerate(aars):
    with zipfile.ZipFile(path) as aar:
        names = aar.namelist()
        for name in names:
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with aar.open(name) as data:
                    unjar(data)
        res_dir = os.path.join(res_root, str(index))
        for name in names:
            if name.startswith("res/") and not name.endswith("/"):
                target = os.path.join(res_dir, name)
                os.makedirs(os.path.dirname(target), exist_ok=True)
                data = aar.read(name)
                if name.startswith("res/values") and name.endswith(".xml"):
                    data = fix_values(data.decode("utf-8")).encode("utf-8")
                open(target, "wb").write(data)
        package = re.search(r'package="([^"]+)"', aar.read("AndroidManifest.xml").decode("utf-8")).group(1)
        symbols = aar.read("R.txt").decode("utf-8") if "R.txt" in names else ""
        if os.path.isdir(os.path.join(res_dir, "res")):
            res_libs.append(os.path.join(res_dir, "res"))
        if symbols.strip() and package != "androidx.cardview":
            r_libs.append((package, symbols))

res_dirs = [app_res] + res_libs
used = set()
for res in res_dirs:
    for folder, _, files in os.walk(res):
        for file in files:
            if file.endswith(".xml"):
                text = open(os.path.join(folder, file), encoding="utf-8").read()
                used.update(re.findall(r'"@id/(\w+)"', text))
ids = os.path.join(res_root, "ids", "res", "values")
os.makedirs(ids)
with open(os.path.join(ids, "ids.xml"), "w") as f:
    f.write("<resources>\n" + "".join(f'<item type="id" name="{i}"/>\n' for i in sorted(used))
            + "</resources>\n")
res_dirs.append(os.path.dirname(ids))

os.makedirs(r_out)
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest,
           "-I", framework, "-J", r_out, "--output-text-symbols", out, "-F", os.path.join(out, "resources.ap_")]
for res in res_dirs:
    command += ["-S", res]
subprocess.run(command, check=True)

values = {}
for line in open(os.path.join(out, "R.txt")):
    kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
    values[(rtype, name)] = (kind, value)
for package, symbols in r_libs:
    types = {}
    for line in symbols.splitlines():
        parts = line.split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in values:
            kind, value = values[(parts[1], parts[2])]
            types.setdefault(parts[1], {})[parts[2]] = (kind, value)
    folder = os.path.join(r_out, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w") as f:
        f.write(f"package {package};\n\npublic final class R {{\n")
        for rtype, entries in sorted(types.items()):
            f.write(f"  public static final class {rtype} {{\n")
            for name, (kind, value) in sorted(entries.items()):
                f.write(f"    public static final {kind} {name} = {value};\n")
            f.write("  }\n")
        f.write("}\n")
