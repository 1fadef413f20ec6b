#!/usr/bin/env python3
"""Finds which sources compile and writes the others into app.pom.xml's excludes list
(between the BEGIN/END not-yet-compiling markers). Run after `mvn -B -pl android-libs install`
and with target/generated-sources/aapt present (a `mvn -B generate-sources` makes it).
It runs javac over src/main/java and stubs/android, drops every file with an error, and repeats
until what is left compiles. Prints the files that are not of the first commit but still fail."""
import os, re, subprocess, sys, tempfile
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
cp = subprocess.check_output(["tools/classpath.sh"], text=True).strip()
lombok = os.path.expanduser("~/.m2/repository/org/projectlombok/lombok/1.18.42/lombok-1.18.42.jar")
if os.environ.get("CS_FIRST"):  # a copy without .git: the first commit's file list
    first = set(open(os.environ["CS_FIRST"]).read().split())
else:
    first = set(subprocess.check_output(["git", "ls-tree", "-r", "--name-only",
        subprocess.check_output(["git", "rev-list", "--max-parents=0", "HEAD"], text=True).split()[0]],
        text=True).split())
src = []
for base in ("src/main/java", "stubs/android/src/main/java"):
    for d, _, fs in os.walk(base):
        src += [os.path.join(d, f) for f in fs if f.endswith(".java")]
left = set(src)
err_re = re.compile(r"^(/[^:]+\.java):\d+: error:")
rounds = 0
while True:
    rounds += 1
    with tempfile.TemporaryDirectory() as out:
        args = os.path.join(out, "args")
        with open(args, "w") as f:
            f.write("\n".join(sorted(os.path.abspath(p) for p in left)))
        r = subprocess.run(["javac", "-J-Xmx3g", "-nowarn", "-encoding", "UTF-8", "-Xmaxerrs", "1000000", "-XDshould-stop.ifError=FLOW",
            "-d", out, "-cp", cp, "-processorpath", lombok, "-implicit:none",
            "-sourcepath", os.path.join(ROOT, "target/generated-sources/aapt"), "@" + args],
            capture_output=True, text=True)
    bad = {os.path.relpath(m.group(1), ROOT) for m in map(err_re.match, r.stderr.splitlines()) if m}
    # a class missing from the class path is reported once only: drop every file naming it
    for missing in set(re.findall(r"class file for ([\w.$]+) not found", r.stderr)):
        simple = missing.rsplit(".", 1)[-1]
        bad |= {p for p in left if re.search(r"\b%s\b" % re.escape(simple), open(p, encoding="utf-8").read())}
    bad &= left
    print(f"round {rounds}: {len(left)} files, {len(bad)} with errors", file=sys.stderr)
    if os.environ.get("CS_DEBUG") and len(bad) < 3: print(r.stderr[:1500], file=sys.stderr)
    if r.returncode == 0 or not bad:
        if r.returncode != 0:
            print(r.stderr[-3000:], file=sys.stderr)
        break
    left -= bad
excluded = sorted(set(src) - left)
new_bad = [p for p in excluded if p not in first]
pom = open("app.pom.xml").read()
lines = "".join(f"                <exclude>{os.path.relpath(p, 'src/main/java') if p.startswith('src/main/java') else os.path.relpath(p, 'stubs/android/src/main/java')}</exclude>\n" for p in excluded)
pom = re.sub(r"(<!-- BEGIN not-yet-compiling -->\n).*?(\s*<!-- END not-yet-compiling -->)",
             lambda m: m.group(1) + lines.rstrip("\n") + m.group(2), pom, flags=re.S)
open("app.pom.xml", "w").write(pom)
n_first = len([p for p in src if p in first])
print(f"compiling: {len(left)} of {len(src)} files; first commit: {n_first - (len(excluded) - len(new_bad))} of {n_first}")
for p in new_bad:
    print("new file that does not compile:", p)

