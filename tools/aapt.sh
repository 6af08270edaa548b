#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar. Puts their classes (target/aar/*/classes.jar, libs/*.jar) into target/classes, which Maven puts on
# every compile and test class path. Links src/main/res with the unpacked AARs' res (target/aar/*/res) against Debian's framework-res.apk: writes R.java
# for the app, com.melmemex.common and each AAR's package, the resource APK, and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
gen=target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
for aar in target/aar/*.aar; do
    [ -d "${aar%.aar}" ] || unzip -qo "$aar" -d "${aar%.aar}"
done
mkdir -p target/classes
for jar in target/aar/*/classes.jar target/aar/*/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
done
args=(-S src/main/res)
packages=com.melmemex.common
for dir in target/aar/*/; do
    [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] || continue
    args+=(-S "$dir/res")
    packages+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$gen" -M src/main/AndroidManifest.xml "${args[@]}" \
    -A src/main/assets --extra-packages "$packages" -I /usr/share/android-framework-res/framework-res.apk \
    -F target/resources.ap_
config=target/generated-test-resources/robolectric/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$base/target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.lorravex.union
PROPS
