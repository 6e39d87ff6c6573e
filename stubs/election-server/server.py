#!/usr/bin/env python3
"""Stand-in for the election server (the ServerConstants URLs), which can't be had here.

Speaks the app's protocol: a request body is the URL-safe Base64 of a one-element JSON array
holding the request object; a reply is the Base64 of {"status": "SUCCESS" or another word,
"response": ...}. Its data (RO accounts, states, districts, assemblies, parts, voters and
nominations) comes from data.json beside it; what it issues (OTPs, ARO PINs, buckets, statuses,
registrations) lives in memory. OTPs and SMS texts it "sends" are appended to an outbox file, one
JSON line {"to", "text"} each: the stand-in for the SMS gateway.

    python3 server.py [--port 0] [--outbox outbox.jsonl] [--url-file FILE] [--cert PEM]

With --cert (a PEM holding the certificate and its key) it serves HTTPS, as the app expects. Prints (and writes to --url-file) the base URL to give the app as -Dmva.server.url.
"""
import argparse, base64, json, os, random, ssl, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

ENDPOINTS = {"AroLogin", "AroValidateState", "AroValidateDistrict", "AroValidateAssembly", "DroOTP",
             "DroValidate", "Voterdata", "Nominationdata", "Evastatus", "Evaregister", "Evasms",
             "Initiatevoting", "validatevoting", "Clearelectionsetup"}
HERE = os.path.dirname(os.path.abspath(__file__))
BASE_PATH = "/service/iyc/api/v1.0/evm/"


class Election:
    def __init__(self, data, outbox):
        self.data, self.outbox = data, outbox
        self.lock = threading.Lock()
        self.otps = {}         # (purpose, DRO mobile) -> last OTP issued
        self.setups = {}       # RO mobile -> {PIN, BUCKET_ID, BALLOT_ID, STATE_CODE, DISTRICT_CODE, PARTS}
        self.statuses = {}     # BUCKET_ID -> list of statuses reported
        self.registered = {}   # BUCKET_ID -> [{"NAME", "MOBILE"}]
        self.chosen_parts = {} # RO mobile -> part ids sent with the last DroOTP

    # -- data look-ups
    def ro(self, req):
        for ro in self.data["ro_accounts"]:
            if ro["MOBILE"] == req.get("MOBILE") and ro["RO_ID"] == req.get("RO_ID"):
                return ro
        raise Failure("Unknown RO")

    def state(self, code):
        for s in self.data["states"]:
            if s["ID"] == code:
                return s
        raise Failure("Unknown state")

    def district(self, req):
        for d in self.state(req.get("STATE_CODE"))["districts"]:
            if d["ID"] == req.get("DISTRICT_CODE"):
                return d
        raise Failure("Unknown district")

    def parts(self, part_ids):
        found = []
        for s in self.data["states"]:
            for d in s["districts"]:
                for a in d["assemblies"]:
                    for p in a["parts"]:
                        if p["ID"] in part_ids:
                            found.append((s, d, a, p))
        return found

    def setup(self, req):
        self.ro(req)
        setup = self.setups.get(req.get("MOBILE"))
        if setup is None:
            raise Failure("No election setup for this RO")
        return setup

    def send(self, to, text):
        with open(self.outbox, "a") as f:
            f.write(json.dumps({"to": to, "text": text}) + "\n")

    def issue_otp(self, purpose, dro):
        otp = "%04d" % random.randint(0, 9999)
        self.otps[(purpose, dro["DRO_MOBILE"])] = otp
        self.send(dro["DRO_MOBILE"], "EVA %s OTP: %s" % (purpose, otp))

    def check_otp(self, purpose, dro, otp):
        if not otp or self.otps.get((purpose, dro["DRO_MOBILE"])) != otp.strip():
            raise Failure("Invalid OTP")
        del self.otps[(purpose, dro["DRO_MOBILE"])]

    # -- endpoints, named as the app's URLs
    def AroLogin(self, req):
        for ro in self.data["ro_accounts"]:
            if ro["MOBILE"] == req.get("MOBILE") and ro["PASSWORD"] == req.get("PASSWORD"):
                return {k: ro[k] for k in ("RO_ID", "ROLE", "EVENT_ID")}
        raise Failure("Invalid mobile number or password")

    def AroValidateState(self, req):
        self.ro(req)
        return [{"ID": s["ID"], "VALUE": s["VALUE"]} for s in self.data["states"]]

    def AroValidateDistrict(self, req):
        self.ro(req)
        return [{"ID": d["ID"], "VALUE": d["VALUE"]} for d in self.state(req.get("STATE_CODE"))["districts"]]

    def AroValidateAssembly(self, req):
        self.ro(req)
        return [{"ASSEMBLY": {"ID": a["ID"], "VALUE": a["VALUE"],
                              "PART": [{"ID": p["ID"], "VALUE": p["VALUE"]} for p in a["parts"]]}}
                for a in self.district(req)["assemblies"]]

    def DroOTP(self, req):
        self.ro(req)
        dro = self.district(req)
        own = {p["ID"] for a in dro["assemblies"] for p in a["parts"]}
        chosen = [p["ID"] for a in req.get("ASSEMBLY", []) for p in a.get("PART", []) if p.get("ID") in own]
        if not chosen:
            raise Failure("No assembly part of this district selected")
        self.chosen_parts[req["MOBILE"]] = chosen
        self.issue_otp("setup", dro)
        return {"DRO": {"DRO_ID": dro["DRO_ID"], "DRO_MOBILE": dro["DRO_MOBILE"]}, "PART_SELECTED": chosen}

    def DroValidate(self, req):
        self.ro(req)
        dro = self.district(req)
        self.check_otp("setup", dro, req.get("OTP"))
        setup = {"PIN": "%04d" % random.randint(0, 9999), "BUCKET_ID": "BK%06x" % random.getrandbits(24),
                 "BALLOT_ID": "BL%03d" % random.randint(0, 999), "STATE_CODE": req["STATE_CODE"],
                 "DISTRICT_CODE": req["DISTRICT_CODE"], "DRO": dro,
                 "PARTS": self.chosen_parts.get(req["MOBILE"], [])}
        self.setups[req["MOBILE"]] = setup
        return {"ARO_PIN": setup["PIN"], "BUCKET_ID": setup["BUCKET_ID"], "BALLOT_ID": setup["BALLOT_ID"]}

    def Voterdata(self, req):
        part_ids = [p.get("ID") for p in req.get("PART", [])]
        return [{"VOTER_LIST": {"STATE_CODE": s["ID"], "DISTRICT_CODE": d["ID"], "ASSEMBLY_CODE": a["ID"],
                                "PART_ID": p["ID"], "VOTER_DATA": p["voters"]}}
                for s, d, a, p in self.parts(part_ids)]

    def Nominationdata(self, req):
        assemblies = {a["ID"] for _, _, a, _ in self.parts([p.get("ID") for p in req.get("PART", [])])}
        out = []
        for n in self.data["nominations"]:
            level = n["MASTER_LEVEL_ID"]
            if n["STATE_CODE"] != req.get("STATE_CODE"):
                continue
            if level == "30" and n["DISTRICT_CODE"] != req.get("DISTRICT_CODE"):
                continue
            if level == "40" and n["ASSEMBLY_CODE"] not in assemblies:
                continue
            out.append(n)
        return out

    def Evastatus(self, req):
        setup = self.setup(req)
        if req.get("BUCKET_ID") != setup["BUCKET_ID"]:
            raise Failure("Unknown bucket")
        history = self.statuses.setdefault(setup["BUCKET_ID"], [])
        first_initiation = req.get("STATUS") == "5" and "5" not in history
        history.append(req.get("STATUS"))
        if req.get("STATUS") != "5":
            return "Status updated"
        parts = self.parts(setup["PARTS"])
        return {"__reply__": {"status": "SUCCESS", "response": "TRUE" if first_initiation else "FALSE",
                              "part": [{"VALUE": p["VALUE"]} for _, _, _, p in parts]}}

    def Evaregister(self, req):
        setup = self.setup(req)
        users = req.get("REGISTER") or []
        if not users:
            raise Failure("Nobody to register")
        self.registered[setup["BUCKET_ID"]] = users
        return "Registered"

    def Evasms(self, req):
        setup = self.setup(req)
        text = "EVA %s of %s: status %s" % (setup["BUCKET_ID"], req.get("MOBILE"), req.get("STATUS"))
        for user in self.registered.get(setup["BUCKET_ID"], []):
            self.send(user["MOBILE"], text)
        self.send(setup["DRO"]["DRO_MOBILE"], text)
        return "SMS sent"

    def Initiatevoting(self, req):
        setup = self.setup(req)
        self.issue_otp("voting", setup["DRO"])
        return "OTP sent to DRO"

    def validatevoting(self, req):
        setup = self.setup(req)
        if req.get("ARO_PIN", "").strip() != setup["PIN"]:
            raise Failure("Invalid ARO PIN")
        self.check_otp("voting", setup["DRO"], req.get("OTP"))
        return "Voting validated"

    def Clearelectionsetup(self, req):
        setup = self.setup(req)
        if req.get("PIN", "").strip() != setup["PIN"]:
            raise Failure("Invalid ARO PIN")
        del self.setups[req["MOBILE"]]
        return "Election setup cleared"

    def handle(self, name, req):
        with self.lock:
            return getattr(self, name)(req)


class Failure(Exception):
    pass


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--port", type=int, default=0)
    ap.add_argument("--outbox", default=os.path.join(HERE, "outbox.jsonl"))
    ap.add_argument("--url-file")
    ap.add_argument("--cert")
    args = ap.parse_args()
    with open(os.path.join(HERE, "data.json")) as f:
        election = Election(json.load(f), args.outbox)

    class Handler(BaseHTTPRequestHandler):
        def do_POST(self):
            name = self.path.split("?")[0].rstrip("/").split("/")[-1].replace(".php", "")
            body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
            try:
                if name not in ENDPOINTS:
                    self.send_error(404)
                    return
                req = json.loads(base64.urlsafe_b64decode(b"".join(body.split())))[0]
                result = election.handle(name, req)
                reply = result["__reply__"] if isinstance(result, dict) and "__reply__" in result \
                    else {"status": "SUCCESS", "response": result}
            except Failure as e:
                reply = {"status": "FAILED", "response": str(e)}
            except (ValueError, KeyError, IndexError, TypeError) as e:
                reply = {"status": "FAILED", "response": "Bad request: %s" % e}
            out = base64.b64encode(json.dumps(reply).encode())
            self.send_response(200)
            self.send_header("Content-Type", "text/plain")
            self.send_header("Content-Length", str(len(out)))
            self.end_headers()
            self.wfile.write(out)

        def log_message(self, fmt, *a):
            pass

    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    if args.cert:
        tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        tls.load_cert_chain(args.cert)
        server.socket = tls.wrap_socket(server.socket, server_side=True)
    url = "%s://127.0.0.1:%d%s" % ("https" if args.cert else "http", server.server_address[1], BASE_PATH)
    if args.url_file:
        with open(args.url_file, "w") as f:
            f.write(url)
    print(url, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
