#!/usr/bin/env python3
"""Finds which sources compile and writes the others into app.pom.xml's lists: the Java files
that do not compile yet go between the BEGIN/END not-yet-compiling markers (javac's excludes),
the Kotlin files that do compile between the BEGIN/END kotlin-compiling markers (kotlinc's
sources). Run after `mvn -B -pl android-libs install` and with target/generated-sources/aapt
present (a `mvn -B generate-sources` makes it).
Kotlin goes first, as in the build (it reads the Java sources); then javac runs over
src/main/java and stubs/android, drops every file with an error, and repeats until what is left
compiles. A Kotlin file that uses a dropped Java class is dropped too, and all starts again.
Prints the files that are not of the first commit but still fail."""
import glob, os, re, subprocess, sys, tempfile
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
M2 = os.path.expanduser("~/.m2/repository")
cp = subprocess.check_output(["tools/classpath.sh"], text=True).strip()
lombok = M2 + "/org/projectlombok/lombok/1.18.42/lombok-1.18.42.jar"
K = "org/jetbrains/kotlin/%s/2.2.21/%s-2.2.21.jar"
kotlinc = ":".join([M2 + "/" + K % (a, a) for a in ("kotlin-compiler-embeddable", "kotlin-stdlib",
    "kotlin-script-runtime", "kotlin-daemon-embeddable")] + [M2 + "/org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar",
    M2 + "/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar",
    M2 + "/org/jetbrains/annotations/13.0/annotations-13.0.jar"])
KOTLIN_LOMBOK = M2 + "/" + K % ("kotlin-lombok-compiler-plugin-embeddable", "kotlin-lombok-compiler-plugin-embeddable")
ROOTS = ("src/main/java", "stubs/android/src/main/java")
AAPT = os.path.join(ROOT, "target/generated-sources/aapt")
if os.environ.get("CS_FIRST"):  # a copy without .git: the first commit's file list
    first = set(open(os.environ["CS_FIRST"]).read().split())
else:
    first = set(subprocess.check_output(["git", "ls-tree", "-r", "--name-only",
        subprocess.check_output(["git", "rev-list", "--max-parents=0", "HEAD"], text=True).split()[0]],
        text=True).split())
src, kt = [], []
for base in ROOTS:
    for d, _, fs in os.walk(base):
        src += [os.path.join(d, f) for f in fs if f.endswith(".java")]
        kt += [os.path.join(d, f) for f in fs if f.endswith(".kt")]
kt_left = set(kt)
work = tempfile.mkdtemp()
kout = os.path.join(work, "kotlin")


def compile_kotlin():
    """kotlinc over kt_left, dropping files with errors until the rest compiles"""
    global kt_left
    while kt_left:
        subprocess.run(["rm", "-rf", kout])
        r = subprocess.run(["java", "-Xmx3g", "-cp", kotlinc, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
            "-no-stdlib", "-no-reflect", "-nowarn", "-jvm-target", "17",
            # android-all marks findViewById @Nullable, the SDK's android.jar does not
            "-Xnullability-annotations=@android.annotation:ignore", "-d", kout, "-cp", cp,
            "-Xplugin=" + KOTLIN_LOMBOK,
            "-Xjava-source-roots=" + ",".join([os.path.join(ROOT, p) for p in ROOTS] + [AAPT])]
            + sorted(kt_left), capture_output=True, text=True)
        bad = {os.path.relpath(f, ROOT) for f in re.findall(r"^(\S+\.kt):\d+:\d+: error:", r.stderr, re.M)}
        print(f"kotlin: {len(kt_left)} files, {len(bad)} with errors", file=sys.stderr)
        if r.returncode == 0 or not bad & kt_left:
            if r.returncode != 0:
                print(r.stderr[-3000:], file=sys.stderr); kt_left = set()
            return
        kt_left -= bad


def compile_java():
    left = set(src)
    err_re = re.compile(r"^(/[^:]+\.java):\d+: error:")
    rounds = 0
    while True:
        rounds += 1
        with tempfile.TemporaryDirectory() as out:
            args = os.path.join(out, "args")
            with open(args, "w") as f:
                f.write("\n".join(sorted(os.path.abspath(p) for p in left)))
            r = subprocess.run(["javac", "-J-Xmx3g", "-nowarn", "-encoding", "UTF-8", "-Xmaxerrs", "1000000",
                "-XDshould-stop.ifError=FLOW", "-d", out, "-cp", cp + (":" + kout if kt_left else ""),
                "-processorpath", lombok, "-implicit:none", "-sourcepath", AAPT, "@" + args],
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
            return left
        left -= bad


while True:
    compile_kotlin()
    left = compile_java()
    # Kotlin classes that name a Java class left out of the build must go too
    dropped = {re.sub(r"^(src/main/java|stubs/android/src/main/java)/|\.java$", "", p) for p in set(src) - left}
    bad_kt = set()
    classes = {c: open(c, "rb").read() for c in glob.glob(os.path.join(kout, "**", "*.class"), recursive=True)}
    for f in kt_left:
        # a class compiled from f names f in its SourceFile attribute
        text = b"".join(b for b in classes.values() if os.path.basename(f).encode() in b)
        if any(d.encode() in text for d in dropped):
            bad_kt.add(f)
    if not bad_kt:
        break
    print("kotlin files using dropped Java classes:", ", ".join(sorted(bad_kt)), file=sys.stderr)
    kt_left -= bad_kt

excluded = sorted(set(src) - left)
new_bad = [p for p in excluded if p not in first] + [p for p in kt if p not in kt_left and p not in first]
pom = open("app.pom.xml").read()
rel = lambda p: re.sub(r"^(src/main/java|stubs/android/src/main/java)/", "", p)
lines = "".join(f"                <exclude>{rel(p)}</exclude>\n" for p in excluded)
pom = re.sub(r"(<!-- BEGIN not-yet-compiling -->\n).*?(\s*<!-- END not-yet-compiling -->)",
             lambda m: m.group(1) + lines.rstrip("\n") + m.group(2), pom, flags=re.S)
klines = "".join(f"                <sourceDir>${{project.basedir}}/{p}</sourceDir>\n" for p in sorted(kt_left))
pom = re.sub(r"(<!-- BEGIN kotlin-compiling -->\n).*?(\s*<!-- END kotlin-compiling -->)",
             lambda m: m.group(1) + klines.rstrip("\n") + m.group(2), pom, flags=re.S)
open("app.pom.xml", "w").write(pom)
subprocess.run(["rm", "-rf", work])
n_first = len([p for p in src + kt if p in first])
n_ok = len([p for p in left if p in first]) + len([p for p in kt_left if p in first])
print(f"compiling: {len(left)} of {len(src)} Java files, {len(kt_left)} of {len(kt)} Kotlin files; first commit: {n_ok} of {n_first}")
for p in new_bad:
    print("new file that does not compile:", p)
