#!/bin/sh
# Unpacks each .aar (classes onto the classpath, res/ into aapt), then builds R (final ids, for
# the app and every library package) and the resource apk with aapt.
# Usage: aapt.sh BUILD_DIR FRAMEWORK_RES_APK
set -e
out=$(cd "$1" && pwd)
res="-S src/main/res"
pkgs=""
unpack() { # aar, dir for its classes
  d=${1%.aar}
  mkdir -p "$d" "$2"
  (cd "$d" && jar xf "$1")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$2" && jar xf "$j"); fi
  done
}
for aar in "$out"/test-aar/*.aar; do
  [ -f "$aar" ] && unpack "$aar" "$out/test-classes"
done
for aar in "$out"/aar/*.aar; do
  unpack "$aar" "$out/classes"
  d=${aar%.aar}
  [ -d "$d/res" ] && res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
rm -rf "$out/classes/META-INF" "$out/test-classes/META-INF"
mkdir -p "$out/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res -I "$2" \
  --extra-packages "${pkgs#:}" -J "$out/r" -F "$out/resources.ap_"
# Manifest.java is checked in already
rm -f "$out/r/com/quatenix/pjw/Manifest.java"
