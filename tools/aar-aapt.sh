#!/usr/bin/env bash
# Explode the AARs that maven-dependency-plugin copied, put their classes on the
# class path, and run Debian's aapt over the app's and the libraries' resources.
#
# Usage: aar-aapt.sh <project.basedir> <project.build.directory>
#
# Inputs (made by maven-dependency-plugin:copy-dependencies earlier in the build):
#   <build>/aar-main/*.aar   AARs in compile scope
#   <build>/aar-test/*.aar   AARs in test/runtime scope (androidx.test:monitor ...)
# Outputs:
#   <build>/aar-exploded/<group.artifact-version>/   each AAR unzipped
#   <build>/classes/          classes.jar (+ libs/*.jar) of every compile-scope AAR
#   <build>/test-classes/     classes.jar (+ libs/*.jar) of every test-scope AAR
#   <build>/generated-sources/r/   R.java for the app and every library with res
#   <build>/app-resources.ap_      resources apk (resources.arsc + compiled xml)
#
# Needs: aapt (Debian package aapt), framework-res.apk (package
# android-framework-res), unzip.
set -euo pipefail

BASE=${1:?project.basedir}
OUT=${2:?project.build.directory}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
EXPLODED=$OUT/aar-exploded
GEN=$OUT/generated-sources/r
APK=$OUT/app-resources.ap_

rm -rf "$EXPLODED" "$GEN"
mkdir -p "$EXPLODED/main" "$EXPLODED/test" "$GEN" "$OUT/classes" "$OUT/test-classes"

# $1 = folder of .aar files, $2 = exploded folder, $3 = where their classes go
explode() {
  local aar d j
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$2/$(basename "$aar" .aar)
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$3"; fi
    done
  done
}

explode "$OUT/aar-main" "$EXPLODED/main" "$OUT/classes"
explode "$OUT/aar-test" "$EXPLODED/test" "$OUT/test-classes"

# aapt: the first -S wins, later ones are overlays (--auto-add-overlay adds what
# only they define). Every library with resources also gets its own R class
# through --extra-packages (AAR classes.jar files ship without R classes).
args=(package -f -m --auto-add-overlay
      -M "$MANIFEST" -I "$FRAMEWORK_RES" -S "$APP_RES")
if [ -d "$BASE/src/main/assets" ]; then args+=(-A "$BASE/src/main/assets"); fi
pkgs=()
for d in "$EXPLODED"/main/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
  if [ -d "$d/assets" ] && [ -n "$(find "$d/assets" -type f -print -quit)" ]; then
    args+=(-A "$d/assets")
  fi
done
if [ ${#pkgs[@]} -gt 0 ]; then
  args+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
fi
args+=(-J "$GEN" -F "$APK")

echo "aapt ${args[*]}" > "$OUT/aapt-command.txt"
"$AAPT" "${args[@]}"
