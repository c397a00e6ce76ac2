#!/bin/bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin copy-dependencies
# has copied every AAR to target/aar-files/<artifactId>-<version>.aar
#  1. unzips each AAR to target/aar/<artifactId>-<version>/ and its classes.jar (+ libs/*.jar) into
#     target/classes (which is on javac's and surefire's class path)
#  2. links src/main/res + every AAR's res with Debian's aapt (v1) against the API 29 framework-res.apk,
#     writing R.java for the app and every library package except androidx.cardview (whose R.java with
#     fixed ids is in src/main/java) and target/app-res.apk
#  3. writes com/android/tools/test_config.properties for Robolectric's binary resource mode
# aapt v1 aborts ("First type is not attr!") unless attr is type 0x01 or type slot 0x01 stays empty.
# src/main/res/values/public.xml pins attr to 0x04, so a first aapt pass (public.xml ignored) lists the
# resource types and target/generated-res/values/public-types.xml pins every other type to a free type id.
# usage: android-res.sh <target dir>
set -euo pipefail
BASE=$(cd "$(dirname "$0")" && pwd)
TARGET=$(cd "$1" && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

# 1. unpack
rm -rf "$TARGET/aar" "$TARGET/generated-sources/r" "$TARGET/generated-res" "$TARGET/aapt-pass1"
mkdir -p "$TARGET/classes" "$TARGET/generated-sources/r" "$TARGET/generated-res/values" \
         "$TARGET/aapt-pass1" "$TARGET/test-classes/com/android/tools"
RES_ARGS=()
PKGS=()
for aar in "$TARGET"/aar-files/*.aar; do
  dir="$TARGET/aar/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || [ $? -eq 11 ]  # 11: a pattern matched nothing
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/MANIFEST.MF' -d "$TARGET/classes" 2>/dev/null || [ $? -eq 11 ]; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ]; then PKGS+=("$pkg"); fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
MANIFEST="$BASE/src/main/AndroidManifest.xml"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

# 2a. pass 1 (public.xml ignored): which resource types exist, and one entry name of each
aapt package -f -m --auto-add-overlay --no-crunch \
  --ignore-assets 'public.xml:!.svn:!.git:.*:<dir>_*:!CVS:!thumbs.db:!picasa.ini:!*.scc:*~' \
  -M "$MANIFEST" -S "$BASE/src/main/res" "${RES_ARGS[@]}" -I "$FRAMEWORK" -J "$TARGET/aapt-pass1" >/dev/null
PUBLIC="$BASE/src/main/res/values/public.xml"
PINNED=$(sed -n 's/.*<public[^>]*type="\([^"]*\)"[^>]*id="0x7f\(..\)....".*/\1 \2/p' "$PUBLIC" 2>/dev/null | sort -u \
         | while read -r t hex; do echo "$t $((16#$hex))"; done || true)
awk -v pinned="$PINNED" '
  BEGIN { n = split(pinned, a, "\n"); for (i = 1; i <= n; i++) { split(a[i], p, " "); if (p[1] != "") { typ[p[1]] = 1; used[p[2] + 0] = 1 } }
          if (!("attr" in typ)) used[1] = 0; else used[1] = 1   # slot 1 is attr or empty
          next_id = 1; print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>" }
  /public static final class [a-z]+ \{/ { t = $5; want = (t != "styleable" && !(t in typ)); next }
  want && /public static final int / {
    split($5, kv, "="); name = kv[1]; if (t == "style") gsub("_", ".", name)
    if (t == "attr") id = 1; else { while (next_id in used) next_id++; id = next_id }
    used[id] = 1; printf "    <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/>\n", t, name, id; want = 0 }
  END { print "</resources>" }' "$TARGET/aapt-pass1/$(echo "$APP_PKG" | tr . /)/R.java" \
  > "$TARGET/generated-res/values/public-types.xml"

# 2b. pass 2: the real link
set -x
aapt package -f -m --auto-add-overlay --no-crunch \
  --extra-packages "$EXTRA" \
  -M "$MANIFEST" \
  -S "$BASE/src/main/res" -S "$TARGET/generated-res" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" \
  -J "$TARGET/generated-sources/r" \
  -F "$TARGET/app-res.apk"
{ set +x; } 2>/dev/null

# 3. Robolectric (4.18.1 DefaultManifestFactory reads these three keys)
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$TARGET/app-res.apk
android_custom_package=$APP_PKG
EOF
# copy-dependencies never deletes: drop the copies so a version change cannot leave a stale AAR behind
rm -rf "$TARGET/aar-files"
