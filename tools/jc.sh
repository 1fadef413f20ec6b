#!/usr/bin/env bash
# Compile check without Maven: javac the given files (and, from the source path, what they use)
# into a private temp folder, with Lombok. Prints javac's errors. Usage: tools/jc.sh FILE...
set -uo pipefail
root="$(cd "$(dirname "$0")/.." && pwd)"
cp=$("$root/tools/classpath.sh")
lombok=${MAVEN_REPO:-$HOME/.m2/repository}/org/projectlombok/lombok/1.18.42/lombok-1.18.42.jar
out=$(mktemp -d)
trap 'rm -rf "$out"' EXIT
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -d "$out" -cp "$cp" -processorpath "$lombok" \
  -sourcepath "$root/src/main/java:$root/stubs/android/src/main/java:$root/target/generated-sources/aapt" \
  -implicit:none "$@" 2>&1 | grep -v '^Note:'
