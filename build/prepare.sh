#!/usr/bin/env bash
# Unpacks the AARs Maven copied into target/aar (and the apklibs in target/apklib), puts their classes on the class path (target/classes),
# and has Debian's aapt make R for the app and for each AAR's package, plus the resource package
# Robolectric loads (target/app.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/aar-x"
res_args=()
packages=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# apklibs (Android library sources with their res): their Java goes to a source folder, their res to aapt.
rm -rf "$T/generated-sources/apklib" && mkdir -p "$T/generated-sources/apklib"
for apklib in "$T"/apklib/*.apklib; do
  [ -f "$apklib" ] || continue
  name=$(basename "$apklib" .apklib)
  dir="$T/apklib-x/$name"
  if [ ! -f "$dir/.done" ] || [ "$apklib" -nt "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$apklib" -d "$dir"
    touch "$dir/.done"
  fi
  cp -r "$dir/src/." "$T/generated-sources/apklib/"
  res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
# com.solratro.mui: the project's own UI library reads its resources through its own R.
packages+=(com.solratro.mui)
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/app.ap_"
# The first commit keeps its own com.syretec.didon.Manifest; aapt's copy would stand twice.
rm -f "$T/generated-sources/r/com/syretec/didon/Manifest.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.syretec.didon
PROPS
