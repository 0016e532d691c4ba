#!/usr/bin/env bash
# The Android part of the Maven build, run from pom.xml in generate-sources:
# unpacks the AARs onto the class paths, makes R with aapt for the app and every
# library package, and writes the file through which Robolectric finds them.
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")/.."
target=target
mkdir -p $target/classes $target/test-classes $target/aars-unpacked

unpack() { # $1: folder of .aar files, $2: classes folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aars-unpacked/$(basename "$aar" .aar)
    if [ ! -e "$dir/.done" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$2"
      done
      touch "$dir/.done"
    fi
    echo "$dir"
  done
}
main_aars=$(unpack $target/aars/main $target/classes)
unpack $target/aars/test $target/test-classes >/dev/null

res_args=(-S src/main/res)
packages=com.bratatia.base
for dir in $main_aars; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

mkdir -p $target/generated-sources/r src/main/res
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$framework_res" \
  -J $target/generated-sources/r -F $target/resources.ap_ \
  --custom-package com.bratatia.beautyshop --extra-packages "$packages" \
  "${res_args[@]}" "${assets[@]}"

config=$target/test-classes/com/android/tools/test_config.properties
mkdir -p "$(dirname "$config")"
cat > "$config" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.bratatia.beautyshop
EOF
