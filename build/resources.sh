#!/usr/bin/env bash
# Links the app's resources with those of its AARs into target/resources.ap_ (the resource APK
# that Robolectric loads), generates the libraries' R classes, and unpacks the AARs' classes into
# the class path. Run by Maven in generate-sources, from the project's root.
set -euo pipefail
t=target
mkdir -p $t/classes $t/test-classes $t/flat $t/aar/x $t/generated-sources/r

aapt2=$t/tools/aapt2
[ -x $aapt2 ] || { unzip -qo $t/tools/aapt2.jar aapt2 -d $t/tools; chmod +x $aapt2; }
# aapt2 is an x86-64 binary; on Arm it runs under qemu's user emulation.
run_aapt2() {
    if [ "$(uname -m)" = x86_64 ]; then $aapt2 "$@"; else qemu-x86_64 -L /usr/x86_64-linux-gnu $aapt2 "$@"; fi
}

# Unpacks classes.jar and libs/*.jar of each AAR in $1 into $2.
unpack() {
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar); x=$t/aar/x/$name
        if [ ! -d "$x" ]; then
            unzip -qo "$aar" -d "$x"
            for jar in "$x"/classes.jar "$x"/libs/*.jar; do
                if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
            done
        fi
    done
}
unpack $t/aar/main $t/classes
unpack $t/aar/test $t/test-classes

# Each library with resources is compiled once and linked under its own package.
libs=(); packages=()
for x in $t/aar/x/*; do
    [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ] || continue
    name=$(basename "$x")
    [ -e $t/flat/$name.zip ] || run_aapt2 compile --dir "$x/res" -o $t/flat/$name.zip
    libs+=(-R $t/flat/$name.zip)
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
done
run_aapt2 compile --dir src/main/res -o $t/flat/app.zip

# The committed R classes give every resource its id; aapt2 keeps them through --stable-ids.
app=com.daltenix.fplayer_media3
for r in src/main/java/com/daltenix/fplayer_media3/R.java src/main/java/androidx/recyclerview/R.java; do
    awk -v app=$app '
        /static final class/ { type = $5 }
        type != "styleable" && /public static int [A-Za-z0-9_]+ = [0-9]+;/ {
            name = $4; if (type == "style") gsub("_", ".", name)
            printf "%s:%s/%s = 0x%08x\n", app, type, name, $6
        }' "$r"
done > $t/stable-ids.txt

rm -rf $t/generated-sources/r/*
run_aapt2 link -o $t/resources.ap_ -I $t/tools/android-all.jar --manifest src/main/AndroidManifest.xml \
    "${libs[@]}" -R $t/flat/app.zip --auto-add-overlay --java $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" --non-final-ids --stable-ids $t/stable-ids.txt \
    -A src/main/assets
# The committed R classes of the app and of androidx.recyclerview compile as they are.
rm -f $t/generated-sources/r/com/daltenix/fplayer_media3/R.java $t/generated-sources/r/androidx/recyclerview/R.java
