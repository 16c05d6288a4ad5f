#!/bin/bash
# Usage: android-prep.sh <basedir> <framework-res.apk> <extra app packages, colon-separated>
# Unpacks the AARs, compiles src/main/res with their res by aapt v1 into one R for the app,
# every library package and the extra packages, a resources apk and Robolectric's test_config.
set -euo pipefail
BASE=$(cd "$1" && pwd); FW=$2; EXTRA=${3:-}
T=$BASE/target
GEN=$T/generated-sources/aapt
rm -rf "$GEN" "$T/aar"; mkdir -p "$GEN" "$T/aar" "$T/classes" "$T/test-classes/com/android/tools"
for kind in main test; do
  # main AAR classes go to target/classes, test-only ones to target/aar-test-classes (surefire)
  dest="$T/classes"; [ $kind = test ] && dest="$T/aar-test-classes"
  mkdir -p "$dest"
  for f in "$T"/aar-files/$kind/*.aar; do
    [ -e "$f" ] || continue
    d="$T/aar/$(basename "$f" .aar)"
    mkdir -p "$d"
    unzip -q -o "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 2>/dev/null || true
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi
    done
  done
done
# AAR values that aapt v1 rejects: <id name/> and format= on redeclared android: attrs
find "$T/aar" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i \
  -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
  -e 's#<attr name="android:\([^"]*\)" format="[^"]*"#<attr name="android:\1"#g'
S_ARGS=(-S "$BASE/src/main/res")
A_ARGS=()
[ -d "$BASE/src/main/assets" ] && A_ARGS+=(-A "$BASE/src/main/assets")
PKGS=()
for d in "$T"/aar/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S_ARGS+=(-S "$d/res"); fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done
ALL=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
[ -n "$EXTRA" ] && ALL="$ALL:$EXTRA"
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" \
  "${S_ARGS[@]}" "${A_ARGS[@]}" --extra-packages "$ALL" -J "$GEN" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.bralatia.xiangyi
PROPS
