#!/usr/bin/env bash
# Resources, run by Maven before compiling: puts each AAR's classes.jar (and libs/*.jar) on the class path,
# then Debian's aapt makes R for the app, its libraries and each AAR's package, and the resource package
# that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=(-S src/main/res)
pkgs=com.dalterix.ui:ir.normebex.mpl.pecpayment
for dir in aar:classes aar-test:test-classes; do
  for f in "$t/${dir%%:*}"/*.aar; do
    [ -f "$f" ] || continue
    a=${f%.aar}/
    rm -rf "$a" && unzip -qo "$f" -d "$a"
    for j in "$a"classes.jar "$a"libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$t/${dir##*:}"
    done
    [ -d "$a"res ] && res+=(-S "$a"res)
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a"AndroidManifest.xml | head -1)
  done
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" --extra-packages "$pkgs"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=ir.quanoren.sdt.quanorenApp
PROPS
