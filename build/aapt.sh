#!/usr/bin/env bash
# Makes R for the app's packages and the compiled resources Robolectric reads (generate-sources).
# Each AAR's classes go into target/classes, its res/ into aapt's -S list, its package into --extra-packages.
set -euo pipefail
base=$1; target=$2
gen=$target/generated-sources/r; aars=$target/aars; out=$target/aar-unpacked
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools" "$out"
res=(-S "$base/src/main/res")
pkgs=com.fenratia.galmevel.video:com.galmevel.version:org.fenratia.login.huijian:org.fenratia.pub.login:org.publib
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$out/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]; fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  pkgs=$pkgs:$pkg
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_" --extra-packages "$pkgs"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
PROPS
