#!/usr/bin/env bash
# The errors that keep files out of the build, each in the file that has it: javac over every
# Java file of src/main/java and stubs/android at once (with Lombok; Kotlin files are not seen,
# so errors naming Kotlin classes are not real). compile-set.py's cascade hides these behind
# "everything that uses a broken file is dropped too". Usage: tools/root-errors.sh > errors.txt
set -uo pipefail
root="$(cd "$(dirname "$0")/.." && pwd)"
cd "$root"
cp=$(tools/classpath.sh)
out=$(mktemp -d); trap 'rm -rf "$out"' EXIT
find "$root/src/main/java" "$root/stubs/android/src/main/java" -name '*.java' > "$out/files"
javac -J-Xmx4g -nowarn -encoding UTF-8 -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -d "$out" -cp "$cp" \
  -processorpath "${MAVEN_REPO:-$HOME/.m2/repository}/org/projectlombok/lombok/1.18.42/lombok-1.18.42.jar" \
  -implicit:none -sourcepath target/generated-sources/aapt "@$out/files" 2>&1 | grep -v '^Note:'
