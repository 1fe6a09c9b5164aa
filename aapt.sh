#!/bin/sh -e
# Run by maven-antrun in generate-sources. In: target/aar/*.aar (maven-dependency-plugin).
# Out: target/app.apk (Robolectric's resource apk), R classes for the app and every AAR package that has an R.txt,
# and every AAR's classes.jar, all in target/classes (on the Kotlin compile and the Surefire class path).
T=target; A=$T/aar
for f in $A/*.aar; do unzip -qo $f -d ${f%.aar}; done
# Debian's aapt is aapt1 (Android 10), framework-res API 29: turn aapt2-only syntax into aapt1's,
# drop API 31+ qualifier dirs, and give androidx.core's android:lStar (API 31) a local stand-in attr.
sed -i -e 's/<id name=/<item type="id" name=/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
  -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' \
  -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#' $A/*/res/values*/*.xml
sed -i 's#"@id/#"@+id/#g' $A/*/res/layout*/*.xml
rm -rf $A/*/res/*-v3[1-9]*
pk=$(for d in $A/*/; do [ -s $d/R.txt ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml; done | paste -sd: -)
mkdir -p $T/r $T/classes
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res \
  $(for r in $A/*/res; do echo -S $r; done) -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages $pk -J $T/r -F $T/app.apk
for j in $A/*/classes.jar; do unzip -qo $j -d $T/classes; done
javac -nowarn --release 17 -d $T/classes $(find $T/r -name '*.java')
