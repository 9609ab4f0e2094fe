#!/usr/bin/env bash
# Links the app's resources with Debian's aapt and puts the AARs' classes on the class path.
# $1: the build folder. Writes gen/ (R classes), resources.ap_ and Robolectric's test_config.properties.
set -euo pipefail
out=$1
top=$(cd "$(dirname "$0")/.." && pwd)
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/gen" "$out/aarres"
mkdir -p "$out/gen" "$out/aarres" "$out/classes" "$out/test-classes/com/android/tools"
res=(-S "$top/src/main/res")
pkgs=()
for file in "$out"/aars/*.aar; do
  name=$(basename "$file" .aar)
  aar="$out/aars/$name"
  rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && unzip -qo "$file")
  # the AAR's classes go where javac and the tests find the app's own; the test AARs stay apart
  case $name in monitor|espresso-idling-resource) continue ;; esac
  if [ -f "$aar/classes.jar" ]; then
    (cd "$out/classes" && unzip -qo "$aar/classes.jar" -x 'META-INF/*')
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    cp -r "$aar/res" "$out/aarres/$name"
    # aapt 1 takes no <id name="x"/> tags
    find "$out/aarres/$name" -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S "$out/aarres/$name")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$top/src/main/assets" -I "$fw" -J "$out/gen" -F "$out/resources.ap_" \
  ${extra:+--extra-packages "$extra"}
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=com.dalvitro.converter
PROPS
