#!/bin/bash
# Unpacks the AAR dependencies onto the class paths and makes R and the resource package
# (Debian's aapt) from src/main/res and each AAR's res, for the app and every library package.
# Usage: build/aapt.sh BUILD_DIR FRAMEWORK_RES_APK
set -e
T=$1 FRAMEWORK=$2
rm -rf "$T/aar" "$T/generated-sources/r" "$T/assets"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/assets"
RES=() PKGS=()
unpack() { # AAR, classes directory
  local d="$T/aar/$(basename "$1" .aar)"
  mkdir -p "$d" && unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || true
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 does not read the short form <id name="x"/>
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$T/assets/"; fi
}
for a in "$T"/aars/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/test-aars/*.aar; do [ -f "$a" ] && unpack "$a" "$T/test-classes"; done
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$T/assets/"; fi
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -v '^com.cyvefen.miyareservation$' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${RES[@]}" ${EXTRA:+--extra-packages "$EXTRA"} -A "$T/assets" \
  -J "$T/generated-sources/r" -F "$T/app.ap_"
ABS=$(cd "$T" && pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$ABS/app.ap_
android_custom_package=com.cyvefen.miyareservation
PROPS
