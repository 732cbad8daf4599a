#!/usr/bin/env bash
# Run by Maven at generate-sources, once copy-dependencies has put the AARs in target/aar:
# unpacks each AAR (its classes join target/classes), then links the app's res and each AAR's
# res with Debian's aapt into R and target/app.ap_, which Robolectric finds through
# com/android/tools/test_config.properties.
set -euo pipefail
out=target
res=() extra=()
for aar in $out/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d $out/classes
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"); fi
done
mkdir -p $out/generated-sources/r $out/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $out/generated-sources/r -F $out/app.ap_ \
  --custom-package com.dorratec.customapp --extra-packages "$(IFS=:; echo "${extra[*]}")"
cat > $out/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/app.ap_
PROPS
