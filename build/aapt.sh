#!/bin/bash
# Puts the unpacked AARs' classes on the class path and makes R.java and the resource package
# with Debian's aapt (called by the pom in generate-sources; $1 is the target folder).
set -e
T="$1"; B="$(cd "$(dirname "$0")/.." && pwd)"; M="$B/src/main"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "${R_DIR:-$T/generated-sources/r}"
RES=(); PKGS=()
for a in "$T"/aars/*.aar; do d="${a%.aar}"; [ "$a" -nt "$d" ] && rm -rf "$d" && unzip -qo "$a" -d "$d"; done
for d in "$T"/aars/*/; do
  case "$(basename "$d")" in androidx.test*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
  if [ ! -f "$d.unzipped" ] || [ ! -d "$T/classes/android" ]; then
    for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d "$out" -x 'META-INF/*' >/dev/null 2>&1 || true; }; done
    touch "$d.unzipped"
  fi
  [ -d "$d"res ] && RES+=(-S "$d"res)
  if [ -s "$d"R.txt ]; then PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)"); fi
done
ASSETS=(); [ -d "$M/assets" ] && ASSETS=(-A "$M/assets")
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M "$M/AndroidManifest.xml" -S "$M/res" "${RES[@]}" "${ASSETS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "${R_DIR:-$T/generated-sources/r}" -F "${AP_FILE:-$T/resources.ap_}" \
  ${EXTRA:+--extra-packages "$EXTRA"}
[ -n "$R_DIR" ] && exit 0
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$M/AndroidManifest.xml
android_merged_resources=$M/res
android_merged_assets=$M/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.quararen.yum.huanjiang
P
