#!/usr/bin/env bash
# Resources, run by Maven before compiling: puts each AAR's classes.jar (and libs/*.jar) on the class path,
# then Debian's aapt2 makes R for the app, its libraries and each AAR's package, and the resource package
# that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
rm -rf "$t/res-compiled" && mkdir -p "$t/res-compiled"
res=()
pkgs=com.dalterix.ui:ir.normebex.mpl.pecpayment
for dir in aar:classes aar-test:test-classes; do
  for f in "$t/${dir%%:*}"/*.aar; do
    [ -f "$f" ] || continue
    a=${f%.aar}/
    rm -rf "$a" && unzip -qo "$f" -d "$a"
    for j in "$a"classes.jar "$a"libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$t/${dir##*:}"
    done
    if [ -d "$a"res ]; then
      aapt2 compile --dir "$a"res -o "$t/res-compiled/$(basename "$a").zip"
      res+=(-R "$t/res-compiled/$(basename "$a").zip")
    fi
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a"AndroidManifest.xml | head -1)
  done
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt2 compile --dir src/main/res -o "$t/res-compiled/app.zip"
aapt2 link --auto-add-overlay --manifest src/main/AndroidManifest.xml "${res[@]}" -R "$t/res-compiled/app.zip" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --java "$t/generated-sources/r" \
  -o "$t/resources.ap_" --extra-packages "$pkgs"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=ir.quanoren.sdt.quanorenApp
PROPS
