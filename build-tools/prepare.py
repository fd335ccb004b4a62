#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Copies the sources that are in the build (src/main/java less build-excluded.txt) to target/build-src.
2. Unpacks the AARs that maven-dependency-plugin copied to target/aars/{main,test}: their jars go into
   target/classes (test-only AARs into target/test-classes).
3. Merges the app's res/ with every AAR's res/ (app first, then a dependent library before its
   dependencies), rewrites what Debian's aapt (aapt1) rejects, and runs aapt to write R.java files and
   target/resources.ap_ for Robolectric.

Usage: prepare.py <basedir> <targetdir> <build.all> <build.include>
"""
import fnmatch
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

ANDROID_NS = "http://schemas.android.com/apk/res/android"
AAPT_NS = "http://schemas.android.com/aapt"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
for prefix, uri in (("android", ANDROID_NS), ("aapt", AAPT_NS),
                    ("app", "http://schemas.android.com/apk/res-auto"),
                    ("tools", "http://schemas.android.com/tools"),
                    ("xliff", "urn:oasis:names:tc:xliff:document:1.2")):
    ET.register_namespace(prefix, uri)


def read_list(path):
    if not os.path.exists(path):
        return []
    out = []
    for line in open(path, encoding="utf-8"):
        line = line.split("#", 1)[0].strip()
        if line:
            out.append(line)
    return out


def copy_sources(base, target, build_all, include):
    src = os.path.join(base, "src", "main", "java")
    dst = os.path.join(target, "build-src")
    shutil.rmtree(dst, ignore_errors=True)
    excluded = [] if build_all == "true" else read_list(os.path.join(base, "build-excluded.txt"))
    taken_off = [p for p in include.split(",") if p.strip()] if include and include != "${build.include}" else []
    excluded = [p for p in excluded if not any(fnmatch.fnmatch(p, t) or p == t for t in taken_off)]
    kept = skipped = 0
    # the library stand-ins in stubs/libs are listed under their own path, e.g. stubs/libs/a/B.kt
    for tree, prefix in ((src, ""), (os.path.join(base, "stubs", "libs"), "stubs/libs/")):
        for root, _, files in os.walk(tree):
            for name in files:
                rel = prefix + os.path.relpath(os.path.join(root, name), tree)
                if any(fnmatch.fnmatch(rel, p) for p in excluded) and not any(fnmatch.fnmatch(rel, t) for t in taken_off):
                    skipped += 1
                    continue
                out = os.path.join(dst, rel)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                shutil.copy2(os.path.join(root, name), out)
                kept += 1
    print("prepare: %d source files in the build, %d left out (build-excluded.txt)" % (kept, skipped))


def find_aars(folder):
    found = []
    for root, _, files in os.walk(folder):
        for name in files:
            if name.endswith(".aar"):
                found.append(os.path.join(root, name))
    return sorted(found)


def pom_key(pom):
    """(groupId, artifactId) of a POM file and its dependencies' keys."""
    text = open(pom, encoding="utf-8", errors="replace").read()
    text = re.sub(r"<parent>.*?</parent>", "", text, flags=re.S)
    deps = []
    for block in re.findall(r"<dependency>(.*?)</dependency>", text, re.S):
        g = re.search(r"<groupId>(.*?)</groupId>", block)
        a = re.search(r"<artifactId>(.*?)</artifactId>", block)
        if g and a:
            deps.append((g.group(1).strip(), a.group(1).strip()))
    return deps


def unpack_aars(target):
    libs = []  # (key, unpacked dir, deps)
    seen = set()
    for scope, classes in (("main", "classes"), ("test", "test-classes")):
        aar_root = os.path.join(target, "aars", scope)
        for aar in find_aars(aar_root):
            rel = os.path.relpath(aar, aar_root).split(os.sep)
            group, artifact = ".".join(rel[:-3]), rel[-3]
            key = (group, artifact)
            if key in seen:
                continue
            seen.add(key)
            out = os.path.join(target, "aar", "%s-%s" % (group, artifact))
            stamp = os.path.join(out, ".stamp")
            if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
                shutil.rmtree(out, ignore_errors=True)
                with zipfile.ZipFile(aar) as z:
                    for member in z.namelist():
                        if not member.startswith("jni/"):
                            z.extract(member, out)
                open(stamp, "w").close()
            merge_jars(out, os.path.join(target, classes), "%s-%s" % (group, artifact))
            pom = aar[:-4] + ".pom"
            deps = pom_key(pom) if os.path.exists(pom) else []
            if scope == "main":
                libs.append((key, out, deps))
    return libs


def merge_jars(unpacked, classes, tag):
    jars = [os.path.join(unpacked, "classes.jar")]
    libs_dir = os.path.join(unpacked, "libs")
    if os.path.isdir(libs_dir):
        jars += [os.path.join(libs_dir, j) for j in sorted(os.listdir(libs_dir)) if j.endswith(".jar")]
    for jar in jars:
        if not os.path.exists(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for member in z.namelist():
                if member.endswith("/"):
                    continue
                if member.startswith("META-INF/"):
                    if member.endswith(".kotlin_module"):
                        dest = os.path.join(classes, "META-INF", tag + "-" + os.path.basename(jar) + ".kotlin_module")
                    elif member.startswith("META-INF/services/"):
                        dest = os.path.join(classes, member)
                        os.makedirs(os.path.dirname(dest), exist_ok=True)
                        data = z.read(member)
                        existing = open(dest, "rb").read() if os.path.exists(dest) else b""
                        if data not in existing:
                            with open(dest, "wb") as f:
                                f.write(existing + (b"\n" if existing and not existing.endswith(b"\n") else b"") + data)
                        continue
                    else:
                        continue
                else:
                    dest = os.path.join(classes, member)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                with open(dest, "wb") as f:
                    f.write(z.read(member))


def order_libs(libs):
    """A dependent library before its dependencies."""
    by_key = {k: (k, d, deps) for k, d, deps in libs}
    done, order = set(), []

    def visit(key):  # post-order from dependencies, reversed below
        if key in done or key not in by_key:
            return
        done.add(key)
        for dep in by_key[key][2]:
            visit(dep)
        order.append(by_key[key])

    for key in sorted(by_key):
        visit(key)
    return list(reversed(order))


def tag_of(el):
    return el.tag.split("}")[-1] if isinstance(el.tag, str) else ""


def merge_resources(base, target, libs):
    merged = os.path.join(target, "merged-res")
    shutil.rmtree(merged, ignore_errors=True)
    os.makedirs(merged)
    sources = [os.path.join(base, "src", "main", "res")] + [os.path.join(d, "res") for _, d, _ in libs]
    values = {}      # (folder, type, name) -> element
    attrs = {}       # name -> merged <attr> element
    styleables = {}  # name -> list of attr names
    ids = set()
    id_ref = re.compile(r"@\+id/([A-Za-z0-9_.]+)")
    for src in sources:
        if not os.path.isdir(src):
            continue
        for folder in sorted(os.listdir(src)):
            fdir = os.path.join(src, folder)
            if not os.path.isdir(fdir):
                continue
            for name in sorted(os.listdir(fdir)):
                path = os.path.join(fdir, name)
                if folder.split("-")[0] == "values":
                    collect_values(path, folder, values, attrs, styleables)
                    continue
                dest = os.path.join(merged, folder, name)
                if os.path.exists(dest):
                    continue
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                if name.endswith(".xml"):
                    text = open(path, encoding="utf-8").read()
                    ids.update(id_ref.findall(text))
                    if "aapt:attr" in text:
                        extract_inline(path, folder, dest, merged)
                        continue
                shutil.copy2(path, dest)
    for key, el in values.items():
        if key[1] == "id":
            ids.discard(key[2])
    write_values(merged, values, attrs, styleables, ids)
    return merged


def collect_values(path, folder, values, attrs, styleables):
    try:
        root = ET.parse(path).getroot()
    except ET.ParseError:
        return
    for el in list(root):
        t = tag_of(el)
        if not t:
            continue
        name = el.get("name")
        if not name:
            continue
        if t == "attr":
            add_attr(el, attrs)
            continue
        if t == "declare-styleable":
            names = styleables.setdefault(name, [])
            for child in el:
                if tag_of(child) == "attr":
                    an = child.get("name")
                    if not an.startswith("android:"):
                        add_attr(child, attrs)
                    if an not in names:
                        names.append(an)
            continue
        rtype = el.get("type") if t == "item" and el.get("type") else t
        if t == "id":
            el = ET.Element("item", {"type": "id", "name": name})
        elif rtype in ("string-array", "integer-array", "array") and t != "item":
            pass
        key = (folder, rtype, name)
        if key not in values:
            values[key] = el


def add_attr(el, attrs):
    name = el.get("name")
    if name.startswith("android:"):
        return
    fmt = el.get("format")
    children = [c for c in el if tag_of(c) in ("enum", "flag")]
    if name not in attrs:
        attrs[name] = ET.Element("attr", {"name": name})
    cur = attrs[name]
    if fmt:
        have = set(filter(None, (cur.get("format") or "").split("|")))
        have.update(fmt.split("|"))
        cur.set("format", "|".join(sorted(have)))
    existing = {(tag_of(c), c.get("name")) for c in cur}
    kinds = {tag_of(c) for c in cur}
    for c in children:
        if (tag_of(c), c.get("name")) not in existing and (not kinds or tag_of(c) in kinds):
            cur.append(ET.Element(tag_of(c), dict(c.attrib)))
            existing.add((tag_of(c), c.get("name")))


def write_values(merged, values, attrs, styleables, ids):
    by_folder = {}
    for (folder, _, _), el in values.items():
        by_folder.setdefault(folder, []).append(el)
    by_folder.setdefault("values", [])
    for folder, els in by_folder.items():
        root = ET.Element("resources")
        for el in els:
            root.append(el)
        if folder == "values":
            for el in attrs.values():
                root.append(el)
            for name, names in styleables.items():
                st = ET.SubElement(root, "declare-styleable", {"name": name})
                for an in names:
                    ET.SubElement(st, "attr", {"name": an})
            for name in sorted(ids):
                ET.SubElement(root, "item", {"type": "id", "name": name})
        os.makedirs(os.path.join(merged, folder), exist_ok=True)
        ET.ElementTree(root).write(os.path.join(merged, folder, "merged.xml"), encoding="utf-8", xml_declaration=True)


def extract_inline(path, folder, dest, merged):
    """Moves <aapt:attr name="android:x"> blocks into files of their own, referenced from their parent."""
    tree = ET.parse(path)
    stem = os.path.splitext(os.path.basename(path))[0]
    count = [0]

    def walk(el):
        for child in list(el):
            if child.tag == "{%s}attr" % AAPT_NS:
                attr = child.get("name")
                inner = list(child)[0]
                walk(inner)
                count[0] += 1
                new_name = "%s__%d" % (stem, count[0])
                kind = "drawable" if tag_of(inner) in ("vector", "animated-vector", "selector", "shape") else \
                    "interpolator" if "interpolator" in attr.lower() else \
                    "animator" if tag_of(inner) in ("objectAnimator", "set", "animator") else "drawable"
                sub = os.path.join(merged, kind, new_name + ".xml")
                os.makedirs(os.path.dirname(sub), exist_ok=True)
                ET.ElementTree(inner).write(sub, encoding="utf-8", xml_declaration=True)
                prefix, local = attr.split(":", 1)
                ns = ANDROID_NS if prefix == "android" else "http://schemas.android.com/apk/res-auto"
                el.set("{%s}%s" % (ns, local), "@%s/%s" % (kind, new_name))
                el.remove(child)
            else:
                walk(child)

    walk(tree.getroot())
    tree.write(dest, encoding="utf-8", xml_declaration=True)


def manifest_package(unpacked):
    path = os.path.join(unpacked, "AndroidManifest.xml")
    if not os.path.exists(path):
        return None
    m = re.search(r'package="([^"]+)"', open(path, encoding="utf-8").read())
    return m.group(1) if m else None


def run_aapt(base, target, merged, libs):
    packages = []
    for _, d, _ in libs:
        rtxt = os.path.join(d, "R.txt")
        pkg = manifest_package(d)
        if pkg and os.path.exists(rtxt) and os.path.getsize(rtxt) > 0 and pkg not in packages:
            packages.append(pkg)
    r_dir = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"), "-S", merged,
           "-I", FRAMEWORK, "-J", r_dir, "-F", os.path.join(target, "resources.ap_")]
    if packages:
        cmd += ["--extra-packages", ":".join(packages)]
    result = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if result.returncode != 0:
        print(result.stdout)
        sys.exit("prepare: aapt failed")
    print("prepare: aapt wrote R for %d packages" % (len(packages) + 1))


def main():
    base, target = sys.argv[1], sys.argv[2]
    build_all = sys.argv[3] if len(sys.argv) > 3 else "false"
    include = sys.argv[4] if len(sys.argv) > 4 else ""
    # classes of an earlier build would hide files that are left out now
    for stale in ("classes", "kotlin-classes", "test-classes"):
        shutil.rmtree(os.path.join(target, stale), ignore_errors=True)
    copy_sources(base, target, build_all, include)
    libs = order_libs(unpack_aars(target))
    merged = merge_resources(base, target, libs)
    run_aapt(base, target, merged, libs)


if __name__ == "__main__":
    main()
