#!/usr/bin/env bash
# Runs before Maven (see README). Maven puts no Android AAR on a class path, so this:
#  1. installs the build extension build/aar-handler (type "aar" resolves to A-V.jar);
#  2. resolves the dependencies, fetches each AAR that Maven misses and merges its classes.jar
#     and libs/*.jar into A-V.jar in the local repository;
#  3. compiles the app's and the AARs' resources with Debian's aapt into .gen/resources.ap_ (what
#     Robolectric loads) and the AARs' R classes into .gen/android-r.jar;
#  4. makes the TLS files and hosts file that point the app at the backend stand-in.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD
GEN=$ROOT/.gen
REPO=$(mvn -q -B help:evaluate -Dexpression=settings.localRepository -DforceStdout -N -f build/aar-handler-pom.xml 2>/dev/null | sed "s/\x1b\[[0-9;]*m//g" || true)
[ -n "$REPO" ] || REPO=$HOME/.m2/repository
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$GEN"

if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res fonts-dejavu-core >/dev/null
fi

# 1. The AAR handler extension.
EXT_JAR=$REPO/local/build/aar-handler/1/aar-handler-1.jar
if [ ! -f "$EXT_JAR" ] || [ build/aar-handler/META-INF/plexus/components.xml -nt "$EXT_JAR" ]; then
  rm -f "$GEN/aar-handler.jar"
  (cd build/aar-handler && jar cf "$GEN/aar-handler.jar" META-INF)
  mvn -q -N -f build/aar-handler-pom.xml install:install-file -Dfile="$GEN/aar-handler.jar" \
    -DgroupId=local.build -DartifactId=aar-handler -Dversion=1 -Dpackaging=jar
fi

# 2. Resolve; fetch and convert the AARs Maven reports missing, until nothing is missing.
for round in 1 2 3 4 5; do
  if mvn -B dependency:resolve dependency:resolve-plugins >"$GEN/resolve.log" 2>&1; then break; fi
  missing=$(grep -oE '[A-Za-z0-9_.-]+:[A-Za-z0-9_.-]+:jar:[A-Za-z0-9_.-]+' "$GEN/resolve.log" | grep -v "^ru.galranix:specialist:" | sort -u)
  if [ -z "$missing" ]; then cat "$GEN/resolve.log" | tail -40; exit 1; fi
  echo "round $round: $(echo "$missing" | wc -l) AARs to convert"
  python3 build/aars.py "$REPO" "$GEN/aar-fetch" $missing
done
mvn -B -q dependency:build-classpath -Dmdep.outputFile="$GEN/classpath.txt" >/dev/null

# 3. Resources. The host's assets are the app's plus the demo camera's placeholder frames (stubs/camera).
rm -rf "$GEN/host-assets" && mkdir -p "$GEN/host-assets"
cp -r src/main/assets/. "$GEN/host-assets/"
java stubs/camera/DemoFrames.java "$GEN/host-assets/demo/camera"
python3 build/resources.py "$ROOT" "$REPO" "$FRAMEWORK" "$GEN/host-assets"

# 4. TLS and hosts for the backend stand-in.
if [ -f stubs/backend/make-tls.sh ]; then bash stubs/backend/make-tls.sh "$GEN/tls"; fi
mkdir -p "$GEN/test-config/com/android/tools"
echo "android_resource_apk=$GEN/resources.ap_" >"$GEN/test-config/com/android/tools/test_config.properties"
