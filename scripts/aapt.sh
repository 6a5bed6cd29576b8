#!/usr/bin/env bash
# Puts the unpacked AARs' classes on the class path (target/classes), makes R for the app and each
# library with Debian's aapt, and writes the resource config that Robolectric reads.
set -euo pipefail
base=$1; target=$2; aar=$target/aar
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
resargs=(); pkgs=()
for f in "$aar"/*.aar; do
  d=${f%.aar}
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "$f"); fi
  [ -f "$d/classes.jar" ] && (cd "$target/classes" && unzip -qo "$d/classes.jar")
  for j in "$d"/libs/*.jar; do [ ! -f "$j" ] || (cd "$target/classes" && unzip -qo "$j"); done
  # framework-res here is API 29: androidx.core's API 31 attribute android:lStar becomes a plain
  # attribute of the same field name (ColorStateListItem_android_lStar), which no resource sets
  grep -rlZ 'android:lStar' "$d/res" 2>/dev/null | xargs -0 -r sed -i 's#<attr name="android:lStar"/>#<attr format="float" name="android_lStar"/>#' || true
  # and write the newer <id name=".."/> form in the form this aapt reads
  grep -rlZ '<id name=' "$d/res" 2>/dev/null | xargs -0 -r sed -i 's#<id name="\([^"]*\)"[^/]*/>#<item type="id" name="\1"/>#g' || true
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resargs+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resargs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" -F "$target/app.ap_" \
  --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.bratetra.ess
CONF
