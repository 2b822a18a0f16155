#!/usr/bin/env bash
# Android build step that Maven runs (pom.xml, generate-sources): puts the classes of each AAR on the
# class paths (main AARs into target/classes, test-only ones into target/test-classes), links the
# manifest and resources with aapt into target/resources.ap_, writes R for the app, the base library,
# the AARs and the stand-ins that read their own R, and tells Robolectric where the linked app is.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
t=target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
packages=(cn.edu.belriza.baselibrary $(cat stubs/r-packages 2>/dev/null || true))
for kind in main test; do
  for aar in "$t/aars/$kind"/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    if [ "$kind" = test ] && [ -f "$t/aars/main/$name.aar" ]; then continue; fi
    dir="$t/aar-x/$name"
    out="$t/classes"; [ "$kind" = test ] && out="$t/test-classes"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    # androidx parts (named by AndPermission) give classes only: the support library's resources stand for theirs.
    if [ "$kind" = main ] && [ "${name#androidx.}" = "$name" ]; then
      [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
      packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
    fi
  done
done
stub_res=(); [ -d stubs/res ] && stub_res=(-S stubs/res)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${stub_res[@]}" "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
echo "android_resource_apk=$(pwd)/$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
