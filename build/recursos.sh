#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the support library AARs' classes on the class paths,
# builds R and the resource apk with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
framework="$1"
t=target
mkdir -p "$t/classes" "$t/aar-test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar"
extrae() { # extrae <aar folder> <destination>
	for a in "$1"/*.aar; do
		[ -e "$a" ] || continue
		unzip -q -o -d "$t/aar/tmp" "$a" classes.jar
		unzip -q -o -d "$2" "$t/aar/tmp/classes.jar" -x 'META-INF/*'
		rm -rf "$t/aar/tmp"
	done
}
extrae "$t/aars" "$t/classes"
extrae "$t/aars-test" "$t/aar-test-classes"
rm -rf "$t/aar/appcompat"
unzip -q -o -d "$t/aar/appcompat" "$t"/aars/appcompat-v7-*.aar 'res/*'
aapt package -f -m --auto-add-overlay --extra-packages android.support.v7.appcompat \
	-M src/main/AndroidManifest.xml -S src/main/res -S "$t/aar/appcompat/res" -A src/main/assets -A src/test/assets \
	-I "$framework" -J "$t/generated-sources/r" -F "$t/recursos.apk"
cat > "$t/aar-test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/recursos.apk
android_custom_package=com.galrilio
PROPS
