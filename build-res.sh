#!/bin/sh
# Сборка из AAR (pom.xml, generate-sources): аргументы - файлы .aar.
# Классы AAR идут в target/classes, их res вместе с src/main/res компилирует aapt (v1)
# в target/resources.ap_ (его читает Robolectric) и делает R для garb.ru.block и каждого AAR.
set -e
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r
RES="" PKGS=""
for f in "$@"; do
    d=$T/aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d $T/classes
    done
    [ -d "$d/res" ] || continue
    # aapt v1 не знает ресурсов aapt2: папки API 30+ долой, синтаксис values правим
    rm -rf "$d"/res/*-v3?
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
        -e 's/<dimen\( name="[^"]*"\)>\([^<]*%\)<\/dimen>/<item type="dimen" format="fraction"\1>\2<\/item>/g' {} +
    find "$d/res" -name '*.xml' -exec sed -i 's/="@id\//="@+id\//g' {} +
    RES="$RES -S $d/res"
    if [ -s "$d/R.txt" ]; then
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
        PKGS="$PKGS${PKGS:+:}$p"
    fi
done
aapt package -f -m --auto-add-overlay -I $FW -M src/main/AndroidManifest.xml -S src/main/res $RES \
    -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$PKGS"
javac -nowarn -d $T/classes $(find $T/generated-sources/r -name R.java)
