#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) as:
#   bash tools/android-res.sh <basedir> <build dir>
# Input: <build>/android/aars-main.txt and aars-test.txt: ':'-separated AAR paths written by
# maven-dependency-plugin:build-classpath (includeTypes=aar). Maven's unpackers know no 'aar' and
# Maven puts no AAR on a class path, so this script:
#  1. unzips every AAR to <build>/aar/<name>/; the classes.jar (+ libs/*.jar) of the main AARs go
#     (a) into <build>/classes, where javac and surefire find them, and (b) merged into
#     <build>/android/android-libs.jar for kotlinc (pom.xml passes it with -classpath: kotlinc does
#     not see nested classes that sit in its own output directory). Those of test-only AARs
#     (androidx.test:monitor, ...) go into <build>/android/android-test-libs.jar (surefire
#     additionalClasspathElements);
#  2. runs Debian's aapt once over the app's res + every AAR's res: R.java for the app and for every
#     library package (--extra-packages, same ids) into <build>/generated-sources/r, and the resource
#     apk <build>/android/resources.ap_ for Robolectric;
#  3. writes com/android/tools/test_config.properties (Robolectric reads it from the test class path).
set -euo pipefail
BASEDIR=${1:?basedir}
BUILD=${2:?build dir}
MAIN=$BASEDIR/src/main
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MAIN/AndroidManifest.xml" | head -1)
ANDROID=$BUILD/android
mkdir -p "$ANDROID"

read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
# .../<group last segment>/<artifactId>/<version>/<artifactId>-<version>.aar -> <group last>_<artifactId>-<version>
# (android.arch.core:runtime and android.arch.lifecycle:runtime share artifactId and version)
aar_dir() { local f=$1; echo "$BUILD/aar/$(basename "$(dirname "$(dirname "$(dirname "$f")")")")_$(basename "$f" .aar)"; }

unpack_aar() { # <aar file>
  local f=$1 dir
  dir=$(aar_dir "$f")
  if [ ! -f "$dir/.done" ] || [ "$f" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$f" -d "$dir"
    touch "$dir/.done"
  fi
}

merge_jar() { # <out jar> <aar file>...; rebuilt only when the AAR list or the jar changed
  local out=$1; shift
  local stamp=$out.stamp tmp=$out.d sig
  sig=$(printf '%s\n' "$@")
  if [ -f "$out" ] && [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$sig"$'\n'"$(sha1sum < "$out")" ]; then return 0; fi
  rm -rf "$tmp"; mkdir -p "$tmp"
  local f d j
  for f in "$@"; do
    d=$(aar_dir "$f")
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$tmp" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null
    done
  done
  rm -f "$out"; jar cf "$out" -C "$tmp" .
  rm -rf "$tmp"
  printf '%s\n%s' "$sig" "$(sha1sum < "$out")" > "$stamp"
}

mapfile -t MAIN_AARS < <(read_list "$ANDROID/aars-main.txt")
mapfile -t ALL_AARS < <(read_list "$ANDROID/aars-test.txt")
TEST_AARS=()
for f in "${ALL_AARS[@]}"; do
  case " ${MAIN_AARS[*]} " in *" $f "*) ;; *) TEST_AARS+=("$f");; esac
done
for f in "${ALL_AARS[@]}"; do unpack_aar "$f"; done
merge_jar "$ANDROID/android-libs.jar" "${MAIN_AARS[@]}"
merge_jar "$ANDROID/android-test-libs.jar" "${TEST_AARS[@]}"
# the same classes for javac and surefire (when the merged jar is newer than the last copy)
if [ ! -f "$BUILD/classes/.android-libs" ] || [ "$ANDROID/android-libs.jar" -nt "$BUILD/classes/.android-libs" ]; then
  mkdir -p "$BUILD/classes"
  unzip -qo "$ANDROID/android-libs.jar" -d "$BUILD/classes" -x 'META-INF/MANIFEST.MF'
  touch "$BUILD/classes/.android-libs"
fi

# resources: the app's first (it wins), then the libraries in Maven's order (dependents first)
RES_ARGS=(-S "$MAIN/res")
# the maker's libraries share the app's resources; each gets its own R with the same ids
EXTRA=(hzy.app.networklibrary hzy.app.chatlibrary)
for f in "${MAIN_AARS[@]}"; do
  d=$(aar_dir "$f")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  RES_ARGS+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && EXTRA+=("$pkg")
done
ASSETS=$MAIN/assets
[ -d "$ASSETS" ] || { ASSETS=$ANDROID/assets; mkdir -p "$ASSETS"; }

GEN=$BUILD/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
EXTRA_ARG=()
[ ${#EXTRA[@]} -gt 0 ] && EXTRA_ARG=(--extra-packages "$(IFS=:; echo "${EXTRA[*]}")")
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MAIN/AndroidManifest.xml" "${RES_ARGS[@]}" -A "$ASSETS" \
  -I "$FRAMEWORK" "${EXTRA_ARG[@]}" \
  -J "$GEN" -F "$ANDROID/resources.ap_"
# galvirex/hzy/app/Manifest.java is the project's own source: keep aapt's copy out
rm -f "$GEN/$(echo "$APP_PACKAGE" | tr . /)/Manifest.java"

# Robolectric reads this from the test class path (the keys the Android Gradle plugin writes)
CFG=$BUILD/generated-test-resources/android/com/android/tools
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<EOF
android_resource_apk=$ANDROID/resources.ap_
android_merged_manifest=$MAIN/AndroidManifest.xml
android_merged_assets=$ASSETS
android_custom_package=$APP_PACKAGE
EOF
