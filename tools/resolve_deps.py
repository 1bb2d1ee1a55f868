#!/usr/bin/env python3
"""Writes the locked, flat dependency list of pom.xml from tools/deps.txt.

Run only when tools/deps.txt changes. Maven can't walk the AndroidX graph (exact-version ranges,
AARs named without a type), so this walks the Gradle .module files (the POM where there is none),
keeps the highest version asked for of each artifact that the registry serves, and writes each
one with its packaging and an `*:*` exclusion between the markers in pom.xml.
"""
import json, os, re, sys, urllib.request
import xml.etree.ElementTree as ET

REPO = "https://repo.maven.apache.org/maven2"
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
CACHE = os.path.expanduser("~/.cache/resolve_deps")
os.makedirs(CACHE, exist_ok=True)


def fetch(path):
    local = os.path.join(CACHE, path.replace("/", "_"))
    if os.path.exists(local):
        with open(local, "rb") as f:
            data = f.read()
        return None if data == b"__missing__" else data
    try:
        data = urllib.request.urlopen(f"{REPO}/{path}", timeout=60).read()
    except Exception:
        data = None
    with open(local, "wb") as f:
        f.write(data if data is not None else b"__missing__")
    return data


def base(g, a, v):
    return f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}"


def vkey(v):
    return [(0, int(p)) if p.isdigit() else (-1, p) for p in re.split(r"[.\-]", v)]


def pom_props(root, ns):
    props = {}
    for p in root.findall(f"{ns}properties/*"):
        props[p.tag.replace(ns, "")] = (p.text or "").strip()
    pv = root.find(f"{ns}version")
    if pv is None:
        pv = root.find(f"{ns}parent/{ns}version")
    props["project.version"] = pv.text.strip() if pv is not None else ""
    pg = root.find(f"{ns}groupId")
    if pg is None:
        pg = root.find(f"{ns}parent/{ns}groupId")
    props["project.groupId"] = pg.text.strip() if pg is not None else ""
    return props


def subst(s, props):
    for _ in range(5):
        s = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
    return s


def pom_info(g, a, v):
    data = fetch(base(g, a, v) + ".pom")
    if data is None:
        return None
    root = ET.fromstring(data)
    ns = re.match(r"\{.*\}", root.tag)
    ns = ns.group(0) if ns else ""
    props = pom_props(root, ns)
    managed = {}
    parent = root.find(f"{ns}parent")
    if parent is not None:
        pg, pa, pv = (parent.find(f"{ns}{t}").text.strip() for t in ("groupId", "artifactId", "version"))
        pinfo = pom_info(pg, pa, pv)
        if pinfo:
            props = {**pinfo["props"], **props}
            managed.update(pinfo["managed"])
    for d in root.findall(f"{ns}dependencyManagement/{ns}dependencies/{ns}dependency"):
        dg = subst(d.find(f"{ns}groupId").text.strip(), props)
        da = subst(d.find(f"{ns}artifactId").text.strip(), props)
        dv = d.find(f"{ns}version")
        if dv is not None:
            managed[(dg, da)] = subst(dv.text.strip(), props)
    deps = []
    for d in root.findall(f"{ns}dependencies/{ns}dependency"):
        scope = d.find(f"{ns}scope")
        scope = scope.text.strip() if scope is not None else "compile"
        opt = d.find(f"{ns}optional")
        if scope not in ("compile", "runtime") or (opt is not None and opt.text.strip() == "true"):
            continue
        dg = subst(d.find(f"{ns}groupId").text.strip(), props)
        da = subst(d.find(f"{ns}artifactId").text.strip(), props)
        dv = d.find(f"{ns}version")
        dv = subst(dv.text.strip(), props) if dv is not None else managed.get((dg, da), "")
        deps.append((dg, da, dv.strip("[]")))
    pk = root.find(f"{ns}packaging")
    return {"props": props, "managed": managed, "deps": deps,
            "packaging": pk.text.strip() if pk is not None else "jar"}


def module_info(g, a, v):
    data = fetch(base(g, a, v) + ".module")
    if data is None:
        return None
    mod = json.loads(data)
    variants = mod.get("variants", [])

    def score(var):
        attrs = var.get("attributes", {})
        if attrs.get("org.gradle.usage") not in ("java-runtime", "java-api"):
            return -1
        if attrs.get("org.gradle.category", "library") != "library":
            return -1
        plat = attrs.get("org.jetbrains.kotlin.platform.type")
        s = 0
        if plat == "androidJvm":
            s += 20
        elif plat == "jvm":
            s += 10
        elif plat is not None:
            return -1
        if attrs.get("org.gradle.usage") == "java-runtime":
            s += 2
        if "release" in var.get("name", "").lower():
            s += 1
        if var.get("name", "").lower().startswith("debug"):
            s -= 5
        return s

    best = max(variants, key=score, default=None)
    if best is None or score(best) < 0:
        return None
    if "available-at" in best:
        at = best["available-at"]
        return {"redirect": (at["group"], at["module"], at["version"])}
    deps = []
    for d in best.get("dependencies", []):
        ver = d.get("version", {})
        dv = ver.get("strictly") or ver.get("requires") or ver.get("prefers") or ""
        deps.append((d["group"], d["module"], dv.strip("[]")))
    files = [f["name"] for f in best.get("files", [])]
    packaging = "aar" if any(f.endswith(".aar") for f in files) else "jar"
    return {"deps": deps, "packaging": packaging, "files": files}


def info(g, a, v):
    m = module_info(g, a, v)
    if m and "redirect" in m:
        return m
    p = pom_info(g, a, v)
    if m:
        return m
    if p:
        pk = p["packaging"]
        if pk == "pom":
            return {"deps": [], "packaging": "pom"}
        return {"deps": p["deps"], "packaging": "aar" if pk == "aar" else "jar"}
    return None


def main():
    seeds, skip = [], set()
    with open(os.path.join(ROOT, "tools", "deps.txt")) as f:
        for line in f:
            line = line.split("#")[0].strip()
            if not line:
                continue
            if line.startswith("!"):
                skip.add(line[1:].strip())
                continue
            parts = line.split(":")
            seeds.append((parts[0], parts[1], parts[2], parts[3] if len(parts) > 3 else None))
    wanted = {}    # (g, a) -> set of versions
    pinned = {}    # (g, a) -> version (seeds win)
    scope = {}
    for g, a, v, s in seeds:
        pinned[(g, a)] = v
        if s:
            scope[(g, a)] = s
    rank = {"compile": 0, "provided": 1, "test": 2}
    queue = [(g, a, v, scope.get((g, a), "compile")) for g, a, v, _ in seeds]
    seen = set()
    chosen = {}
    redirected = {}
    while queue:
        g, a, v, sc = queue.pop()
        key_scope = scope.get((g, a))
        if key_scope is None or rank[sc] < rank[key_scope]:
            scope[(g, a)] = sc
            seen = {x for x in seen if x[:2] != (g, a)}
        if f"{g}:{a}" in skip or g.startswith("org.jetbrains.kotlin") and a.startswith("kotlin-stdlib-j"):
            continue
        if (g, a) in pinned:
            v = pinned[(g, a)]
        if not v or (g, a, v) in seen:
            continue
        seen.add((g, a, v))
        i = info(g, a, v)
        if i is None:
            print(f"not served: {g}:{a}:{v}", file=sys.stderr)
            continue
        if "redirect" in i:
            rg, ra, rv = i["redirect"]
            queue.append((rg, ra, rv, scope[(g, a)]))
            if vkey(v) > vkey(redirected.get((g, a), "0")):
                redirected[(g, a)] = v
            continue
        prev = chosen.get((g, a))
        if prev is None or vkey(v) > vkey(prev[0]) or (g, a) in pinned:
            chosen[(g, a)] = (v, i["packaging"])
        for dg, da, dv in i["deps"]:
            if not dv and (dg, da) not in pinned:
                print(f"no version: {dg}:{da} (from {g}:{a}:{v})", file=sys.stderr)
            queue.append((dg, da, dv, scope[(g, a)]))
    out = []
    for (g, a), (v, pk) in sorted(chosen.items()):
        if pk == "pom" or vkey(redirected.get((g, a), "0")) > vkey(v):
            continue
        sc = scope.get((g, a))
        sc = None if sc == "compile" else sc
        lines = [f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"]
        if pk == "aar":
            lines.append("<type>aar</type>")
        if sc:
            lines.append(f"<scope>{sc}</scope>")
        lines.append("<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
        out.append("".join(lines))
    pom_path = os.path.join(ROOT, "pom.xml")
    with open(pom_path) as f:
        pom = f.read()
    start, end = "<!-- resolved:start -->", "<!-- resolved:end -->"
    pom = pom[:pom.index(start) + len(start)] + "\n" + "\n".join(out) + "\n    " + pom[pom.index(end):]
    with open(pom_path, "w") as f:
        f.write(pom)
    print(f"{len(out)} dependencies written", file=sys.stderr)


if __name__ == "__main__":
    main()
