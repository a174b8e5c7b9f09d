#!/bin/bash
# Makes R (target/generated-sources/r) and the resource apk (target/resources.ap_) with Debian's aapt, from the app's
# res and manifest, the stand-ins' res and every AAR's res; writes the config that Robolectric reads for them.
set -e
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$root/build/aars/target/aars
args=(-S "$root/src/main/res")
[ -d "$root/stubs/res" ] && args+=(-S "$root/stubs/res")
packages=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && packages+=("$p")
done
[ -d "$root/src/main/assets" ] && args+=(-A "$root/src/main/assets")
mkdir -p "$target/generated-sources/r" "$target/r-new" "$target/test-config/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/r-new" -F "$target/resources.ap_"
# The app's Manifest.java (its permission names) is a source of its own.
rm -f "$target/r-new/com/dorromex/dongdongshop/Manifest.java"
# R is replaced only where it changed, so that an incremental compile doesn't redo the whole app.
(cd "$target/r-new" && find . -name '*.java' | while read -r f; do
  cmp -s "$f" "$target/generated-sources/r/$f" || { mkdir -p "$(dirname "$target/generated-sources/r/$f")"; cp "$f" "$target/generated-sources/r/$f"; }
done)
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.dorromex.dongdongshop
PROPS
