#!/usr/bin/env bash
# Android build step that Maven runs (pom.xml, generate-sources): puts the classes of each AAR on the
# class paths (main AARs into target/classes, test-only ones into target/test-classes), links the
# manifest and resources with aapt into target/resources.ap_, writes R for the app, the base library
# and the AARs, and tells Robolectric where the linked app is.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
t=target
rm -rf "$t/aar-x" "$t/androidx-res" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
packages=(cn.edu.belriza.baselibrary)
for kind in main test; do
  for aar in "$t/aars/$kind"/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    if [ "$kind" = test ] && [ -f "$t/aars/main/$name.aar" ]; then continue; fi
    dir="$t/aar-x/$name"
    out="$t/classes"; [ "$kind" = test ] && out="$t/test-classes"
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d "$out"
    if [ "$kind" = main ]; then
      # androidx parts (AndPermission is written against them): their R comes from build/androidx_r.py.
      [ "${name#androidx.}" = "$name" ] || continue
      [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
      packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
    fi
  done
done
# androidx appcompat inflates layouts that name its own widget classes: they join as androidx_<name>.
mkdir -p "$t/androidx-res/layout"
for layout in "$t"/aar-x/androidx.appcompat.appcompat/res/layout/*.xml; do
  sed 's|@layout/abc_|@layout/androidx_abc_|g' "$layout" > "$t/androidx-res/layout/androidx_$(basename "$layout")"
done
res+=(-S "$t/androidx-res")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res -S stubs/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --output-text-symbols "$t"
python3 build/androidx_r.py "$t/R.txt" "$t"/aar-x/androidx.* "$t/generated-sources/r"
echo "android_resource_apk=$(pwd)/$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
