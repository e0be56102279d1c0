#!/usr/bin/env python3
"""Dev-time generator of android-libs/pom.xml's flat dependency list (not run by the build).

Maven cannot resolve AndroidX's strict version ranges and POMs that omit <type>aar</type>, so this
walks the POMs of the roots below the way Gradle would (highest version wins; a library POM's
<dependencyManagement> counts as constraints on artifacts already in the graph) and writes one
entry per artifact, with its type and `*:*` exclusions, between the BEGIN/END markers.
Usage: python3 tools/aarlock.py   (fetches missing POMs through Maven)
"""
import os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET

ROOTS = [l.split("#")[0].strip() for l in open(os.path.join(os.path.dirname(__file__), "aar-roots.txt"))]
ROOTS = [r for r in ROOTS if r]
M2 = os.path.expanduser("~/.m2/repository")
SKIP = {"org.jetbrains.kotlin:kotlin-stdlib-common", "org.jetbrains.kotlin:kotlin-stdlib",
        "org.jetbrains.kotlin:kotlin-stdlib-jdk7", "org.jetbrains.kotlin:kotlin-stdlib-jdk8"}
SKIP.add("com.github.mhiew:pdfium-android")  # the PDF viewer's native core: stubs/src/com/shockwave/pdfium stands in for it
SKIP_GROUPS = {"com.android.support"}  # pre-AndroidX support libraries (swipecards): AndroidX replaces them
NS = "{http://maven.apache.org/POM/4.0.0}"


def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ""))
        else:
            m = re.match(r"(alpha|beta|rc)(\d*)", p)
            if m:
                out.append((0, {"alpha": 0, "beta": 1, "rc": 2}[m.group(1)], m.group(2).zfill(5)))
            else:
                out.append((1, 0, p))
    return out


def pom_path(g, a, v):
    return os.path.join(M2, *g.split("."), a, v, f"{a}-{v}.pom")


def fetch(gavs):
    gavs = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not gavs:
        return
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                   f"<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
                   f"</exclusion></exclusions></dependency>" for g, a, v in gavs)
    with tempfile.TemporaryDirectory() as d:
        with open(os.path.join(d, "pom.xml"), "w") as f:
            f.write(f"<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId>"
                    f"<version>1</version><packaging>pom</packaging><dependencies>{deps}</dependencies></project>")
        r = subprocess.run(["mvn", "-B", "-q", "-f", os.path.join(d, "pom.xml"), "dependency:resolve"],
                           capture_output=True, text=True)
    if r.returncode != 0:
        for g, a, v in gavs:
            if not os.path.exists(pom_path(g, a, v)):
                subprocess.run(["mvn", "-B", "-q", "dependency:get", f"-Dartifact={g}:{a}:{v}:pom",
                                "-Dtransitive=false"], capture_output=True)


def text(e, tag):
    x = e.find(NS + tag)
    return x.text.strip() if x is not None and x.text else None


POMS = {}


def load(g, a, v):
    """Returns (packaging, props, managed{g:a: v}, deps[(g,a,v,scope,optional)])."""
    key = (g, a, v)
    if key in POMS:
        return POMS[key]
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        fetch([key])
    if not os.path.exists(p):
        POMS[key] = None
        return None
    root = ET.parse(p).getroot()
    props, managed = {}, {}
    parent = root.find(NS + "parent")
    if parent is not None:
        pr = load(text(parent, "groupId"), text(parent, "artifactId"), text(parent, "version"))
        if pr:
            props.update(pr[1]); managed.update(pr[2])
    props.update({"project.version": v, "project.groupId": g, "pom.version": v, "version": v,
                  "project.parent.version": text(parent, "version") if parent is not None else v})
    pe = root.find(NS + "properties")
    if pe is not None:
        for c in pe:
            props[c.tag.replace(NS, "")] = (c.text or "").strip()

    def sub(s):
        for _ in range(5):
            s2 = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
            if s2 == s:
                break
            s = s2
        return s

    def dlist(parent_el):
        out = []
        if parent_el is None:
            return out
        for d in parent_el.findall(NS + "dependency"):
            out.append((sub(text(d, "groupId") or ""), sub(text(d, "artifactId") or ""),
                        sub(text(d, "version") or ""), text(d, "scope") or "compile",
                        text(d, "optional") == "true", text(d, "type") or "jar"))
        return out

    dm = root.find(NS + "dependencyManagement")
    own_managed = {}
    for dg, da, dv, sc, _, ty in dlist(dm.find(NS + "dependencies") if dm is not None else None):
        if sc == "import" and ty == "pom":
            imp = load(dg, da, norm(dv))
            if imp:
                managed.update(imp[2])
        else:
            managed[f"{dg}:{da}"] = dv
            own_managed[f"{dg}:{da}"] = dv
    deps = []
    for dg, da, dv, sc, opt, ty in dlist(root.find(NS + "dependencies")):
        if sc not in ("compile", "runtime") or opt:
            continue
        deps.append((dg, da, dv or managed.get(f"{dg}:{da}", "")))
    res = (text(root, "packaging") or "jar", props, managed, deps, own_managed)
    POMS[key] = res
    return res


def norm(v):
    v = v.strip()
    if v.startswith("[") or v.startswith("("):
        bounds = [b.strip() for b in v.strip("[]()").split(",") if b.strip()]
        return min(bounds, key=vkey) if bounds else v
    return v


SERVED = {}


def served(g, a):
    """Versions the registry lists for g:a: Maven fetches its metadata while resolving a range."""
    if (g, a) not in SERVED:
        with tempfile.TemporaryDirectory() as d:
            with open(os.path.join(d, "pom.xml"), "w") as f:
                f.write(f"<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId>"
                        f"<version>1</version><packaging>pom</packaging><dependencies><dependency><groupId>{g}</groupId>"
                        f"<artifactId>{a}</artifactId><version>[0,)</version><type>pom</type></dependency></dependencies></project>")
            subprocess.run(["mvn", "-B", "-q", "-f", os.path.join(d, "pom.xml"), "dependency:resolve"], capture_output=True)
        meta = os.path.join(M2, *g.split("."), a, "maven-metadata-central.xml")
        SERVED[(g, a)] = re.findall(r"<version>([^<]+)</version>", open(meta).read()) if os.path.exists(meta) else []
    return SERVED[(g, a)]


AVAIL = {}


def available(g, a, v):
    if (g, a, v) not in AVAIL:
        AVAIL[(g, a, v)] = find_available(g, a, v)
    return AVAIL[(g, a, v)]


def find_available(g, a, v):
    """v if its POM can be had, else the lowest served stable version above it (Gradle would fail; we move up)."""
    if os.path.exists(pom_path(g, a, v)) or (fetch([(g, a, v)]) or os.path.exists(pom_path(g, a, v))):
        return v
    pre = re.search(r"alpha|beta|rc", v)
    ups = sorted((x for x in served(g, a) if vkey(x) > vkey(v) and (pre or not re.search(r"alpha|beta|rc", x))), key=vkey)
    for x in ups:
        fetch([(g, a, x)])
        if os.path.exists(pom_path(g, a, x)):
            print(f"{g}:{a}: {v} is not served, took {x}", file=sys.stderr)
            return x
    return v


def resolve():
    best = {}
    for r in ROOTS:
        g, a, v = r.split(":")
        best[f"{g}:{a}"] = v
    while True:
        seen, edges, constraints = set(), {}, {}
        stack = [(k, best[k]) for k in list(best) if any(r.startswith(k + ":") for r in ROOTS)]
        changed = False
        while stack:
            ga, _ = stack.pop()
            if ga in seen:
                continue
            seen.add(ga)
            g, a = ga.split(":")
            info = load(g, a, best[ga])
            if not info:
                continue
            for cga, cv in info[4].items():
                cv = norm(cv)
                if cv and not cv.startswith("$"):
                    constraints.setdefault(cga, set()).add(cv)
            for dg, da, dv in info[3]:
                dga = f"{dg}:{da}"
                if dga in SKIP or dg in SKIP_GROUPS:
                    continue
                dv = norm(dv)
                if dv and not dv.startswith("$") and dv != "unspecified":
                    dv = available(dg, da, dv)
                if not dv or dv.startswith("$") or dv == "unspecified":
                    print(f"unresolved version {dga} in {ga}", file=sys.stderr)
                    continue
                if dga not in best or vkey(dv) > vkey(best[dga]):
                    best[dga] = dv
                    changed = True
                stack.append((dga, dv))
        for cga, vs in constraints.items():
            if cga in seen:
                top = max(vs, key=vkey)
                if vkey(top) > vkey(best[cga]):
                    top = available(*cga.split(":"), top)
                if vkey(top) > vkey(best[cga]):
                    best[cga] = top
                    changed = True
        if not changed:
            return {k: best[k] for k in sorted(seen)}


def main():
    res = resolve()
    entries = []
    for ga, v in res.items():
        g, a = ga.split(":")
        info = load(g, a, v)
        if not info:
            print(f"no POM for {ga}:{v}", file=sys.stderr)
        pk = info[0] if info else "jar"
        if pk == "pom":
            continue
        ty = "<type>aar</type>" if pk == "aar" else ""
        entries.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{ty}"
                       f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    pom = os.path.join(os.path.dirname(__file__), "..", "android-libs", "pom.xml")
    s = open(pom).read()
    s = re.sub(r"(<!-- BEGIN closure -->\n).*?(\s*<!-- END closure -->)", lambda m: m.group(1) + "\n".join(entries) + m.group(2), s, flags=re.S)
    open(pom, "w").write(s)
    print(f"{len(entries)} artifacts, {sum('<type>aar' in e for e in entries)} AARs")


if __name__ == "__main__":
    main()
