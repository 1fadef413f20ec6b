#!/usr/bin/env bash
# Prints the app's compile class path (Android framework, the AAR classes of android-libs, their
# jars, Lombok) for tools/jc.sh and tools/compile-set.py. Needs `mvn -B -pl android-libs install`
# once; caches the result in target/cp.txt.
set -euo pipefail
cd "$(dirname "$0")/.."
repo=${MAVEN_REPO:-$HOME/.m2/repository}
if [ ! -s target/cp.txt ] || [ android-libs/pom.xml -nt target/cp.txt ]; then
  mkdir -p target
  (cd android-libs && mvn -B -q dependency:build-classpath -Dmdep.outputFile=../target/libs-cp.txt >/dev/null)
  echo "$repo/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar:$PWD/android-libs/target/classes:$repo/org/projectlombok/lombok/1.18.42/lombok-1.18.42.jar:$(cat target/libs-cp.txt)" > target/cp.txt
fi
cat target/cp.txt
