#!/usr/bin/env python3
"""Writes the game's data: src/main/resources/bin/gameData, Offsets.java and the sounds.

gameData holds resources 0-34 back to back; Offsets.java gives each one's start and length.
Images are blank placeholders, one plain colour each, stored as PNGs without their first 18
bytes and their 12-byte IEND chunk (ImageSprite puts them back). Resource 4 is Wallet's price
table (big-endian ints), resource 34 the 120 texts in DataInputStream.readUTF form.
Run from the project root: python3 tools/make_gamedata.py
"""
import struct
import zlib

# id: (width, height, colour)
IMAGES = {
    0: (120, 16, 0xE0A020),   # menu banner, middle
    1: (36, 9, 0x202020),     # suit strip, four 9 px suits
    2: (240, 320, 0x4060C0),  # splash, second frame
    3: (80, 80, 0xFF8000),    # effect frames 3, 9, 16, 18, 27, 33
    5: (8, 8, 0xE0A020),      # banner end pieces, loaded only
    6: (16, 16, 0xFFFF00),    # card cursor frames 6, 17, 30
    7: (240, 320, 0x204080),  # menu background
    8: (24, 24, 0xFF0000),    # landlord marker
    9: (80, 80, 0xFF9000),
    10: (22, 30, 0x6040A0),   # deck chip
    12: (36, 8, 0x00C000),    # volume fill, cropped to the slider value
    13: (20, 16, 0xC08010),   # menu banner, side
    14: (91, 18, 0x000000),   # rank strip, 13 ranks of 7 px, black row and red row
    15: (240, 320, 0x3050A0), # splash, first frame
    16: (80, 80, 0xFFA000),
    17: (16, 16, 0xFFE000),
    18: (80, 80, 0xFFB000),
    20: (44, 30, 0xF0F0C0),   # suit-0 cards, two halves
    21: (240, 100, 0x305070), # intro page picture
    23: (240, 320, 0x207040), # table background
    24: (8, 8, 0xE0A020),
    25: (22, 30, 0xFFFFFF),   # card face
    27: (80, 80, 0xFFC000),
    28: (40, 28, 0x8040C0),   # opponent card backs, two halves
    30: (16, 16, 0xFFC000),
    31: (120, 20, 0x404040),  # volume bar
    32: (200, 20, 0xC0C0C0),  # bid strip: 1, 2, 3, pass, pass marker
    33: (80, 80, 0xFFD000),
}

# Wallet.thresholds: [0] price of one level, [1] full price, [2] unused, [3] free stages
PRICES = [2, 6, 0, 5]

TEXTS = {
    0: "新游戏", 1: "继续游戏", 2: "声音设置", 3: "游戏帮助", 4: "关于游戏", 5: "退出游戏",
    6: "返回游戏", 8: "开始新游戏？", 9: "确定退出？", 10: "确定", 11: "返回",
    12: "选择关卡",
    13: "新手场", 14: "初级场", 15: "中级场", 16: "高级场", 17: "大师场", 18: "至尊场",
    19: "新手场：底分3，适合初学者", 20: "初级场：底分6，等级达到7开启",
    21: "中级场：底分9，等级达到11开启", 22: "高级场：底分12，等级达到13开启",
    23: "大师场：底分15，等级达到16开启", 24: "至尊场：底分18，等级达到18开启",
    25: "关卡未开启",
    26: "下一局", 27: "选择关卡",
    28: "关于游戏",
    29: "欢迎来到斗地主！三人游戏，一副牌54张，每人17张，留3张底牌。",
    30: "发牌后轮流叫分，可叫1分、2分、3分或不叫，叫分最高者成为地主并获得底牌。",
    31: "地主先出牌，其余两家联手对抗。出牌须大过上家，炸弹和火箭可以压任何牌型。",
    32: "先出完手中牌的一方获胜。上下键选牌，确定键出牌，不选牌按确定为不出。",
    33: "购买正式版", 34: "信息费（元）：", 35: "支付未成功",
    39: "叫分：", 40: "倍数：", 41: "本局赢得", 42: "本局输掉", 44: "金币",
    45: "当前金币：", 46: "胜局：", 47: "败局：", 49: "等级：",
    50: "小乔", 51: "阿珂", 52: "貂蝉", 53: "西施", 54: "玉环", 55: "昭君",
    56: "红娘", 57: "莺莺", 58: "黛玉", 59: "宝钗", 60: "湘云", 61: "妙玉",
    62: "紫霞", 63: "白晶", 64: "龙儿", 65: "蓉儿", 66: "阿朱", 67: "阿紫",
    114: "游戏规则：三人使用一副54张牌，每人17张，留3张底牌。叫分最高者成为地主，获得底牌并先出牌；"
         "其余两人为农民，联手对抗地主。先出完手中牌的一方获胜。"
         "|叫分：发牌后左右键选择1分、2分、3分或不叫，确定键叫分。叫分须高于已有的叫分，叫3分立即成为地主。"
         "|出牌：左右键移动光标，上键选中，下键取消，确定键出牌。不选牌按确定为不出，领出时必须出牌。"
         "|牌型：单张；对牌；三张；三带一；三带二；单顺为五张以上相连的单牌；双顺为三对以上相连的对牌；"
         "三顺为两组以上相连的三张；飞机带翅膀为三顺带同数量的单牌或对牌；四带二为四张带两张单牌或两对；"
         "炸弹为四张相同的牌；火箭为大小王。2和王不能连。|炸弹和火箭可以压任何牌型，并使倍数翻倍。"
         "|计分：地主输赢为每位农民的两倍；春天或反春天倍数翻倍。"
         "|左软键暂停游戏，右软键查看金币、等级和战绩。",
    115: "三人斗地主|版本 1.0|祝您游戏愉快！",
    119: "该关卡尚未开启。按确定键付费开启本关，按返回键回到关卡选择。",
}


def chunk(kind, data):
    return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))


def png(width, height, colour):
    row = b"\0" + bytes([colour >> 16, (colour >> 8) & 255, colour & 255]) * width
    ihdr = struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", ihdr)
            + chunk(b"IDAT", zlib.compress(row * height, 9)) + chunk(b"IEND", b""))


def utf(text):
    data = text.encode("utf-8")
    return struct.pack(">H", len(data)) + data


def resource(i):
    if i in IMAGES:
        return png(*IMAGES[i])[18:-12]
    if i == 4:
        return b"".join(struct.pack(">i", p) for p in PRICES)
    if i == 34:
        return b"".join(utf(TEXTS.get(t, "")) for t in range(120))
    return b""


def wav():
    samples = b"\x80" * 800  # 0.1 s of silence, 8 kHz, 8 bit, mono
    fmt = struct.pack("<HHIIHH", 1, 1, 8000, 8000, 1, 8)
    body = b"WAVE" + b"fmt " + struct.pack("<I", len(fmt)) + fmt + b"data" + struct.pack("<I", len(samples)) + samples
    return b"RIFF" + struct.pack("<I", len(body)) + body


def midi():
    track = b"\x00\xff\x51\x03\x07\xa1\x20" + b"\x60\xff\x2f\x00"  # tempo, then end of track
    return (b"MThd" + struct.pack(">IHHH", 6, 0, 1, 96)
            + b"MTrk" + struct.pack(">I", len(track)) + track)


def main():
    offsets, lengths, blob = [], [], b""
    for i in range(35):
        data = resource(i)
        offsets.append(len(blob))
        lengths.append(len(data))
        blob += data
    with open("src/main/resources/bin/gameData", "wb") as f:
        f.write(blob)
    with open("src/main/java/unnamed/Offsets.java", "w") as f:
        f.write("package unnamed;\n\n"
                "/**\n * Start and length of each resource in /bin/gameData, written by tools/make_gamedata.py.\n */\n"
                "public interface Offsets {\n"
                "    int[] offsetTable = { " + ", ".join(map(str, offsets)) + " };\n"
                "    int[] costTable = { " + ", ".join(map(str, lengths)) + " };\n}\n")
    for i in range(7):
        name, data = ("%d.wav" % i, wav()) if i < 2 else ("%d.mid" % i, midi())
        with open("src/main/resources/" + name, "wb") as f:
            f.write(data)


main()
