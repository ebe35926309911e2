#!/bin/sh
# Puts the classes of the AARs that copy-dependencies left in target/aars on the class path
# (main scope into target/classes, test scope into target/test-classes) and has aapt write R for
# the app and for each library package, with the resource table Robolectric reads.
# Usage: sh scripts/unpack-aars.sh <framework-res.apk>, from the project root.
set -e
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=""
packages=""
for scope in compile test; do
    out=$T/classes
    [ $scope = test ] && out=$T/test-classes
    for aar in $T/aars/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=$T/aar/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d $out
        done
        if [ $scope = compile ]; then
            [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res="$res -S $dir/res"
            packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" -S src/main/res $res \
    -J $T/generated-sources/r --extra-packages "${packages#:}" -F $T/resources.ap_
echo "android_resource_apk=$(pwd)/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
