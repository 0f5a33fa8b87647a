#!/bin/sh
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class paths,
# and makes R.java and the resource APK with Debian's aapt (Robolectric reads them through
# com/android/tools/test_config.properties).
set -e
cd "$(dirname "$0")"
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES="-S src/main/res"
PKGS=""
for scope in compile test; do
  for a in "$T"/aars/$scope/*.aar; do
    [ -f "$a" ] || continue
    d="$T/aar/$(basename "$a" .aar)"
    [ -d "$d" ] || unzip -qo "$a" -d "$d"
    out="$T/classes"; [ $scope = test ] && out="$T/test-classes"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
    if [ $scope = compile ]; then
      [ -d "$d/res" ] && RES="$RES -S $d/res"
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      PKGS="$PKGS${PKGS:+:}$p"
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES -I $FW \
  --extra-packages "$PKGS" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.mobtop.android.english
P
