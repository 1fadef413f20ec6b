#!/usr/bin/env python3
"""Runs `mvn test-compile` and moves each test that fails to compile into app.pom.xml's
testExcludes list (between the BEGIN/END tests-not-yet-compiling markers), until the tests that
are left compile. Run after tools/compile-set.py."""
import os, re, subprocess, sys
os.chdir(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
err_re = re.compile(r"^\[ERROR\] (/\S+/src/test/java/(\S+\.java)):\[\d+,\d+\]", re.M)
excluded = set()  # found anew each run


def write(excluded):
    pom = open("app.pom.xml").read()
    lines = "".join(f"                <testExclude>{p}</testExclude>\n" for p in sorted(excluded))
    pom = re.sub(r"(<!-- BEGIN tests-not-yet-compiling -->\n).*?(\s*<!-- END tests-not-yet-compiling -->)",
                 lambda m: m.group(1) + lines.rstrip("\n") + m.group(2), pom, flags=re.S)
    open("app.pom.xml", "w").write(pom)


write(excluded)
while True:
    r = subprocess.run(["mvn", "-B", "-o", "test-compile"], capture_output=True, text=True)
    bad = {m.group(2) for m in err_re.finditer(r.stdout)}
    if r.returncode == 0 or not bad:
        if r.returncode != 0:
            print(r.stdout[-4000:]); sys.exit(1)
        break
    excluded |= bad
    write(excluded)
    print("excluded tests:", ", ".join(sorted(bad)))
print(f"tests compile; {len(excluded)} excluded")
