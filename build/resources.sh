#!/usr/bin/env bash
# Stands in for Gradle's Android resource steps, with Debian's aapt: unpacks the AARs that Maven
# copied to target/aar, puts their classes in target/classes (test AARs in target/test-classes),
# links the app's, Capacitor's and the AARs' res into target/resources.apk with an R class for
# Capacitor and each AAR package in target/r, and merges the assets into target/assets.
# Maven runs it at generate-sources; it needs the packages aapt and android-framework-res.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
cap=node_modules/@capacitor/android/capacitor/src/main
rm -rf $t/lib $t/r $t/attrs $t/assets
mkdir -p $t/lib $t/r $t/attrs/res/values $t/classes $t/test-classes $t/assets
res=(-S src/main/res -S $cap/res)
pkgs=com.getcapacitor.android
for aar in $t/aar/*.aar $t/aar/test/*.aar; do
  d=$t/lib/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  out=$t/classes
  [[ $aar == */test/* ]] && out=$t/test-classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d $out; fi
  done
  [[ $out == $t/classes && -d $d/res ]] || continue
  # aapt reads the resources of API 29 and below only, and knows no <id name="x"/>.
  find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
  sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' $(find "$d/res" -path "*/values*/*.xml")
  res+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  # The committed androidx.viewpager.R is compiled as it is.
  [ "$pkg" = androidx.viewpager ] || pkgs+=":$pkg"
done

# core's ColorStateListItem names android:lStar (API 31) and the app's theme
# android:windowOptOutEdgeToEdgeEnforcement (API 35): a tiny "android" package declares both.
echo '<manifest package="android"/>' > $t/attrs/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/>
  <attr name="windowOptOutEdgeToEdgeEnforcement" format="boolean"/>
  <public type="attr" name="windowOptOutEdgeToEdgeEnforcement" id="0x0101069a"/></resources>' > $t/attrs/res/values/attrs.xml
aapt package -f -x -M $t/attrs/AndroidManifest.xml -S $t/attrs/res -F $t/attrs/attrs.apk

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -I $t/attrs/attrs.apk \
  -J $t/r --extra-packages "$pkgs" -F $t/resources.apk
# The committed app.zentetec.R is compiled as it is.
rm $t/r/app/zentetec/R.java
cp -r $cap/assets/. src/main/assets/. $t/assets/
