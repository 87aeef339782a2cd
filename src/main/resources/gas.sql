-- Schema "GAS" of the gas distributor's data layer, for PostgreSQL. scripts/db.sh loads it into
-- a new database owned by the login role gas. Tables first, then their foreign keys, functions
-- and views.
SET check_function_bodies = false;
SET client_min_messages = warning;
CREATE SCHEMA "GAS";
-- Some DAO SQL names sequences without the schema: they resolve through the search path. Some
-- long report statements would spend far longer in JIT compilation than in running. Dates written
-- as text by the code are day first (dd/mm/yyyy): that order is the server's default datestyle
-- (scripts/db.sh), since the JDBC driver's DateStyle=ISO outranks a database setting.
DO $$ BEGIN
    EXECUTE format('ALTER DATABASE %I SET search_path = "GAS", public', current_database());
    EXECUTE format('ALTER DATABASE %I SET jit = off', current_database());
END $$;
SET search_path = "GAS", public;

CREATE SEQUENCE "GAS".codigoanticipo;

CREATE SEQUENCE "GAS".codigocartera;

CREATE SEQUENCE "GAS".codigocierre;

CREATE SEQUENCE "GAS".codigocierrebodega;

CREATE SEQUENCE "GAS".codigoconeccion;

CREATE SEQUENCE "GAS".codigoconsumopetroleo;

CREATE SEQUENCE "GAS".codigocuadre;

CREATE SEQUENCE "GAS".codigoflete;

CREATE SEQUENCE "GAS".codigoliquidacion;

CREATE SEQUENCE "GAS".codigoliquidacionsueldo;

CREATE SEQUENCE "GAS".codigollegada;

CREATE SEQUENCE "GAS".codigomovimiento;

CREATE SEQUENCE "GAS".codigomovimientobancario;

CREATE SEQUENCE "GAS".codigomovimientocajabodega;

CREATE SEQUENCE "GAS".codigoobs;

CREATE SEQUENCE "GAS".codigoobsdomicilio;

CREATE SEQUENCE "GAS".codigopago;

CREATE SEQUENCE "GAS".codigopedido;

CREATE SEQUENCE "GAS".codigoprestamo;

CREATE SEQUENCE "GAS".codigosalida;

CREATE SEQUENCE "GAS".codigotarreo;

CREATE SEQUENCE "GAS".codigovendedor;

CREATE SEQUENCE "GAS".codigovoucher;

CREATE SEQUENCE "GAS".foliopreliquidacion_id_seq;

CREATE TABLE "GAS".agendacompromiso (
    codigo serial PRIMARY KEY,
    domicilio bigint,
    fecha date,
    observacion character varying,
    estado integer DEFAULT 0,
    dif integer,
    agendado character varying,
    UNIQUE (domicilio, fecha)
);

CREATE TABLE "GAS".banco (
    cuenta character varying PRIMARY KEY,
    nombre character varying,
    estado integer DEFAULT 0
);

CREATE TABLE "GAS".bancomovimiento (
    codigo bigint PRIMARY KEY,
    fecha date,
    monto integer,
    cuenta character varying,
    tipo character varying,
    observacion character varying,
    cuentabancaria character varying,
    causal character varying,
    usuario character varying DEFAULT current_user
);

CREATE TABLE "GAS".cajabodega (
    codigo bigint PRIMARY KEY,
    fecha date DEFAULT current_date,
    hora time DEFAULT current_time,
    cantidad integer,
    monto integer,
    metodo character varying,
    cuenta character varying,
    tipo character varying,
    observacion character varying,
    causal character varying,
    sucursal character varying,
    cierre bigint,
    usuario character varying DEFAULT current_user
);

CREATE TABLE "GAS".cajabodegacierre (
    codigo bigint PRIMARY KEY,
    fecha date,
    hora time,
    observacion character varying,
    sucursal character varying,
    usuario character varying DEFAULT current_user
);

CREATE TABLE "GAS".cajacierre (
    codigo bigint PRIMARY KEY,
    fecha date,
    hora time
);

CREATE TABLE "GAS".cajamovimiento (
    codigo bigint,
    fecha date DEFAULT current_date,
    hora time DEFAULT current_time,
    cantidad integer,
    monto integer,
    metodo character varying,
    cuenta character varying,
    tipo character varying,
    observacion character varying,
    causal character varying,
    sucursal character varying,
    cierre bigint,
    usuario character varying DEFAULT current_user,
    guiarecaudacion bigint
);

CREATE TABLE "GAS".canal (
    nombre character varying PRIMARY KEY,
    descripcion character varying,
    loc boolean DEFAULT false,
    estado integer DEFAULT 0
);

CREATE TABLE "GAS".canalsucursal (
    canal character varying,
    sucursal character varying,
    PRIMARY KEY (canal, sucursal)
);

CREATE TABLE "GAS".cartera (
    codigo bigint PRIMARY KEY,
    nombre character varying,
    fechainicio date,
    fechatermino date,
    zona character varying,
    vendedor character varying,
    observacion character varying,
    predeterminada boolean DEFAULT false,
    estado integer,
    usuario character varying,
    carterahija character varying,
    carterahijacod integer,
    estadocartera character varying,
    obs character varying,
    fechatrabajo date
);

CREATE TABLE "GAS".carteracompra (
    producto character varying,
    proveedor character varying,
    domicilio bigint,
    cartera bigint,
    guiasalida bigint
);

CREATE TABLE "GAS".carteradomicilios (
    cartera bigint,
    domicilio integer,
    observacion character varying,
    PRIMARY KEY (cartera, domicilio)
);

CREATE TABLE "GAS".cliente (
    rut character varying PRIMARY KEY,
    nombre character varying,
    paterno character varying,
    materno character varying,
    fono character varying,
    credito integer,
    tipo character varying,
    convenio character varying,
    prestamo boolean,
    vigenciaconvenio date,
    diascredito character varying,
    mailcliente character varying,
    mailcontacto character varying,
    clprecio boolean
);

CREATE TABLE "GAS".consumopetroleo (
    codigo integer PRIMARY KEY,
    fecha date,
    vehiculo character varying,
    kilometraje integer,
    litros real,
    persona character varying,
    cargacompleta boolean,
    monto integer,
    observacion character varying
);

CREATE TABLE "GAS".consumovehiculo (
    persona character varying,
    vehiculo character varying,
    km bigint,
    salida bigint
);

CREATE TABLE "GAS".cuadre (
    codigo bigint PRIMARY KEY,
    fecha date DEFAULT current_date,
    hora time DEFAULT localtime,
    sucursal character varying,
    observacion character varying,
    usuario character varying DEFAULT current_user
);

CREATE TABLE "GAS".cuadreproducto (
    cuadre bigint,
    producto character varying,
    proveedor character varying,
    stock integer,
    diferencia integer,
    cantidad integer
);

CREATE TABLE "GAS".datoscheque (
    numero character varying,
    banco character varying,
    cuenta character varying,
    fechadocumento date,
    monto integer,
    movimiento bigint,
    documento character varying,
    numerodocumento bigint,
    cliente character varying,
    observacion character varying,
    fecha date,
    deposito bigint,
    PRIMARY KEY (numero, banco, cuenta)
);

-- Company data as name/value rows (NOMBRE, DIRECCION, CIUDAD, GIRO, FONO, REP, CODIGO, RUT).
CREATE TABLE "GAS".datosempresa (
    nombre character varying PRIMARY KEY,
    valor character varying
);

CREATE TABLE "GAS".datosfacturacion (
    codigo serial PRIMARY KEY,
    rut character varying,
    razonsocial character varying,
    direccion character varying,
    ciudad character varying,
    fono character varying,
    giro character varying,
    cliente character varying,
    periodo character varying,
    condicion character varying
);

CREATE TABLE "GAS".descarga (
    producto character varying,
    proveedor character varying,
    guiasalida bigint,
    vacios integer DEFAULT 0,
    garantia integer DEFAULT 0,
    devolucion integer DEFAULT 0,
    prestamo integer DEFAULT 0,
    lleno integer DEFAULT 0,
    merma integer DEFAULT 0,
    dct integer DEFAULT 0,
    pcpa integer DEFAULT 0,
    dvct integer DEFAULT 0,
    pcta integer DEFAULT 0,
    vt integer DEFAULT 0,
    vtt integer DEFAULT 0,
    noentre integer DEFAULT 0
);

CREATE TABLE "GAS".descuento (
    nombre character varying PRIMARY KEY,
    descripcion character varying,
    estado integer DEFAULT 0
);

CREATE TABLE "GAS".descuentoproducto (
    descuento character varying,
    producto character varying,
    proveedor character varying,
    operacion character varying,
    valor real,
    otraop character varying,
    otrav real
);

CREATE TABLE "GAS".detallechequeliquidacion (
    id serial PRIMARY KEY,
    numero character varying,
    fecha date,
    banco character varying,
    descripcion character varying,
    valor integer,
    guia character varying,
    nominativo character varying,
    chequefecha character varying,
    marcar boolean DEFAULT false
);

CREATE TABLE "GAS".detallecmr (
    liquidacion bigint,
    "1" integer,
    "5" integer,
    "10" integer,
    "50" integer,
    "100" integer,
    "500" integer,
    "1000" integer,
    "2000" integer,
    "5000" integer,
    "10000" integer,
    "20000" integer
);

CREATE TABLE "GAS".detallecmrliquidacion (
    id serial PRIMARY KEY,
    numero character varying,
    fecha character varying,
    banco character varying,
    descripcion character varying,
    valor integer,
    guia character varying,
    nominativo character varying
);

CREATE TABLE "GAS".detalledocumento (
    nombre character varying,
    cantidad integer,
    valor integer,
    numero integer,
    documento character varying,
    servicio character varying
);

CREATE TABLE "GAS".detalleefectivo (
    liquidacion bigint,
    guia bigint,
    "1" integer,
    "5" integer,
    "10" integer,
    "50" integer,
    "100" integer,
    "500" integer,
    "1000" integer,
    "2000" integer,
    "5000" integer,
    "10000" integer,
    "20000" integer,
    indicador integer
);

CREATE TABLE "GAS".detallesalida (
    idsalida bigint,
    producto character varying,
    proveedor character varying,
    cantidad integer,
    valor bigint,
    costo integer
);

CREATE TABLE "GAS".devolucioncompetencia (
    producto character varying,
    proveedor character varying,
    guiasalida bigint,
    abastible integer DEFAULT 0,
    lipigas integer DEFAULT 0,
    gasco integer DEFAULT 0
);

CREATE TABLE "GAS".domicilio (
    codigo serial PRIMARY KEY,
    calle character varying,
    numero character varying,
    block character varying,
    tipocasa character varying,
    depto character varying,
    localidad character varying,
    ciudad character varying,
    sector character varying,
    predio character varying,
    fono character varying,
    cliente character varying,
    contacto1 character varying,
    fono1 character varying,
    contacto2 character varying,
    fono2 character varying,
    contacto3 character varying,
    fono3 character varying,
    mail1 character varying,
    mail2 character varying,
    mail3 character varying,
    referencia character varying,
    vendedor character varying,
    ingresadopor character varying,
    fecharegistro date DEFAULT current_date,
    observacion character varying,
    carterizado character varying,
    cartera bigint,
    carterizadohijo character varying,
    carterahija bigint,
    villa character varying,
    fonosec character varying,
    tipo character varying,
    casa character varying,
    loc character varying
);

CREATE TABLE "GAS".encuesta (
    codigo serial PRIMARY KEY,
    nombre character varying,
    apellido character varying,
    correo character varying,
    fono character varying,
    uno boolean, dos boolean, tres boolean, cuatro boolean, cinco boolean, seis boolean,
    siete boolean, ocho boolean, nueve boolean, diez boolean, duno boolean, ddos boolean,
    dtres boolean, dcuatro boolean, dcinco boolean, dseis boolean, dsiete boolean,
    docho boolean, dnueve boolean, vte boolean, vuno boolean, vdos boolean, vtres boolean
);

CREATE TABLE "GAS".foliopreliquidacion (
    id bigint PRIMARY KEY,
    guia character varying,
    vendedor character varying,
    fecha date,
    hora time,
    usuario character varying,
    estado boolean DEFAULT true
);

CREATE TABLE "GAS".guiaimpuesto (
    numero bigint,
    impuesto character varying,
    valor real
);

CREATE TABLE "GAS".guiamovimiento (
    numerodocumento bigint,
    producto character varying,
    proveedor character varying,
    cp integer DEFAULT 0,
    ct integer DEFAULT 0,
    valor integer,
    aum integer DEFAULT 0,
    descarga integer DEFAULT 0,
    garantia integer DEFAULT 0,
    PRIMARY KEY (numerodocumento, producto, proveedor)
);

CREATE TABLE "GAS".guiasalida (
    numerodocumento bigint PRIMARY KEY,
    fecha date,
    vendedor bigint,
    masa boolean DEFAULT false,
    estado integer DEFAULT 0,
    horasalida time,
    fechallegada date,
    horallegada time,
    kmsalida integer,
    kmllegada integer,
    liquidacion bigint,
    cartera bigint,
    dinero bigint,
    dinerosalio bigint,
    dinerovolvio bigint,
    dinerorecaudacion bigint,
    configchofer integer,
    fechaalterada date
);

CREATE TABLE "GAS".guiasector (
    guia bigint,
    sector character varying
);

CREATE TABLE "GAS".guiavendedor (
    numerodocumento bigint,
    persona character varying,
    vehiculo character varying,
    canal character varying,
    sucursal character varying,
    recursoapoyo character varying,
    observacion character varying,
    campana character varying
);

CREATE TABLE "GAS".impuestos (
    nombre character varying NOT NULL PRIMARY KEY,
    valoractual real,
    operacion character varying,
    estado integer DEFAULT 0,
    kilo boolean,
    excento boolean
);

CREATE TABLE "GAS".impuestosdocumento (
    impuesto character varying,
    valor real,
    monto integer,
    llegada bigint
);

CREATE TABLE "GAS".impuestosdocumentofinanciero (
    impuesto character varying,
    numero integer,
    documento character varying,
    valor real,
    monto integer
);

CREATE TABLE "GAS".ingresoporkilohistorial (
    ik5 real,
    ik11 real,
    ik15 real,
    ik45 real,
    ik5c real,
    ik11c real,
    ik15c real,
    ik45c real,
    ik15f real,
    ik15a real,
    fecha date,
    vigencia date,
    ek5 real,
    ek11 real,
    ek15 real,
    ek45 real,
    ek5c real,
    ek11c real,
    ek15c real,
    ek45c real,
    ek15a real,
    ek15f real,
    ik2 real,
    ek2 real
);

CREATE TABLE "GAS".libroasistencia (
    codigo serial PRIMARY KEY,
    personal character varying,
    rutpersona character varying,
    dia date,
    vigencia date,
    entrada time,
    salida time,
    hxentrada time,
    hxsalida time,
    turno character varying,
    motivo character varying,
    obs character varying,
    festivo boolean DEFAULT false
);

CREATE TABLE "GAS".liquidacion (
    codigo bigint PRIMARY KEY,
    fecha date,
    hora time,
    credito integer,
    pagocredito integer,
    perdida integer,
    confirmada boolean,
    persona character varying,
    observacion character varying,
    recarga integer,
    pagocuentas integer,
    multiservicio integer,
    sencillito integer,
    servipag integer,
    otroingreso integer,
    sucursal character varying,
    devolucion character varying,
    sencillosalio integer,
    sencillovolvio integer,
    diferencia integer,
    liquidado character varying DEFAULT current_user,
    multiserviciomarcado boolean DEFAULT false,
    ordencompra bigint
);

CREATE TABLE "GAS".liquidaciondocumento (
    liquidacion bigint,
    total integer,
    documento character varying
);

CREATE TABLE "GAS".liquidacionpagos (
    liquidacion bigint,
    metodo character varying,
    cantidad integer,
    valor integer,
    color character varying
);

CREATE TABLE "GAS".llegada (
    codigo bigint PRIMARY KEY,
    fecha date DEFAULT current_date,
    fechallegada date,
    fechadocumento date,
    fechaestimada date,
    numero integer,
    documento character varying,
    proveedor character varying,
    estado integer,
    recuperaciongarantia boolean,
    sucursal character varying,
    observacion character varying,
    tipodecompra character varying,
    dscto real,
    ivamargen real,
    cmrmarcado bigint DEFAULT 0,
    cupondinero bigint DEFAULT 0,
    multiservicio bigint DEFAULT 0
);

CREATE TABLE "GAS".llegadaproducto (
    llegada bigint,
    producto character varying,
    proveedorproducto character varying,
    total integer,
    recibidos integer DEFAULT 0,
    valor numeric,
    preciounitario real,
    precioventa numeric,
    margen real,
    pedidozkbs integer DEFAULT 0,
    malos integer DEFAULT 0
);

CREATE TABLE "GAS".logconclusiones (
    fecha date PRIMARY KEY,
    conclusion character varying
);

CREATE TABLE "GAS".logconeccion (
    codigo bigint PRIMARY KEY,
    usuario character varying,
    ip character varying,
    ipcliente character varying,
    host character varying,
    hostcliente character varying,
    conectado timestamp,
    desconectado timestamp
);

CREATE TABLE "GAS".logcuadre (
    codigo bigint,
    producto character varying,
    proveedor character varying,
    garantia integer,
    llenos integer,
    vacios integer,
    vehiculos integer
);

CREATE TABLE "GAS".logguiasalida (
    guiasalida bigint,
    detalle character varying,
    usuario character varying DEFAULT current_user,
    fecha date DEFAULT current_date,
    hora time DEFAULT localtime
);

CREATE TABLE "GAS".logliquidaciondrop (
    hora time,
    fecha date,
    usuario character varying,
    liquidacion bigint,
    observacion character varying
);

CREATE TABLE "GAS".logocurrencias (
    codigo serial PRIMARY KEY,
    fecha date,
    hora time,
    firmado character varying,
    detalle character varying
);

CREATE TABLE "GAS".logtodosistema (
    usuario character varying,
    fecha character varying,
    hora character varying,
    descripcion character varying,
    codigoorden bigint,
    codigomultiservicio bigint,
    multiservicio character varying,
    multiserviciomarcado boolean,
    codigotransformacion bigint,
    codigovendedor bigint,
    codigovoucher bigint,
    codigocheque bigint,
    codigozkbs bigint,
    documentoventa character varying,
    numerodocumentoventa bigint
);

CREATE TABLE "GAS".masafija (
    producto character varying,
    proveedor character varying,
    cantidad integer,
    masa2 integer,
    sucursal character varying
);

CREATE TABLE "GAS".mensajes (
    codigo serial PRIMARY KEY,
    fecha character varying,
    vigencia character varying,
    origen character varying,
    destino character varying,
    texto character varying
);

CREATE TABLE "GAS".meta (
    mes date PRIMARY KEY,
    kilos integer
);

CREATE TABLE "GAS".metodopago (
    nombre character varying PRIMARY KEY,
    descripcion character varying,
    costo double precision,
    nombreproveedor character varying,
    sobre character varying,
    topemaximo bigint,
    proveedor boolean,
    cliente boolean,
    cheque boolean,
    tipocosto character varying,
    tiempocosto character varying,
    cupon boolean,
    fijo boolean,
    montopago bigint,
    producto character varying,
    proveedorproducto character varying,
    transtel boolean,
    zkbs boolean,
    transbank boolean,
    diferencia boolean,
    utilidad double precision,
    valorcompracupon integer,
    pagoabastecimiento boolean DEFAULT false,
    estado integer DEFAULT 0
);

CREATE TABLE "GAS".modificadorprecio (
    canal character varying,
    producto character varying,
    proveedor character varying,
    operacion character varying,
    valor double precision
);

CREATE TABLE "GAS".obsdomicilio (
    codigo bigint PRIMARY KEY DEFAULT nextval('"GAS".codigoobsdomicilio'),
    fecha date DEFAULT current_date,
    hora time DEFAULT localtime,
    observacion character varying,
    responsable character varying,
    aviso boolean,
    domicilio integer
);

CREATE TABLE "GAS".obsgs (
    codigoobs bigint PRIMARY KEY,
    guiasalida bigint,
    fecha date DEFAULT current_date,
    hora time DEFAULT localtime,
    obs character varying,
    responsable character varying DEFAULT current_user,
    recaudacion integer
);

CREATE TABLE "GAS".operacion (
    nombre character varying PRIMARY KEY
);

CREATE TABLE "GAS".otracompra (
    domicilio integer,
    fecha date,
    motivo character varying,
    observacion character varying,
    competencia boolean,
    PRIMARY KEY (domicilio, fecha)
);

CREATE TABLE "GAS".pagocredito (
    id bigint PRIMARY KEY,
    fecha date,
    persona character varying,
    observacion character varying,
    monto integer,
    forma character varying
);

CREATE TABLE "GAS".pagodocumento (
    id bigint PRIMARY KEY DEFAULT nextval('"GAS".codigopago'),
    numero integer,
    documento character varying,
    metodopago character varying,
    fecha date,
    monto integer,
    pagadopor character varying,
    usuario character varying,
    sucursal character varying,
    cantidad integer,
    marca boolean DEFAULT false
);

CREATE TABLE "GAS".pagoproveedor (
    id bigint PRIMARY KEY,
    numerodocumento integer,
    documento character varying,
    metodopago character varying,
    fecha date,
    monto integer,
    proveedor character varying
);

CREATE TABLE "GAS".pedido (
    codigo bigint PRIMARY KEY,
    fecha date,
    cliente character varying,
    cupon character varying,
    metodo character varying,
    documento character varying,
    hora time,
    codfacturacion character varying,
    estado integer DEFAULT 0,
    lotomo character varying,
    observacion character varying,
    proviene character varying,
    pioridad character varying,
    solicitante character varying
);

CREATE TABLE "GAS".pedidodestino (
    pedido bigint,
    domicilio integer,
    estado integer DEFAULT 0,
    vendedor integer,
    guiasalida bigint,
    documento character varying,
    numerodocumento integer,
    razon character varying,
    cp boolean DEFAULT false,
    PRIMARY KEY (pedido, domicilio)
);

CREATE TABLE "GAS".pedidoproductosdestino (
    pedido bigint,
    domicilio integer,
    producto character varying,
    proveedor character varying,
    cantidad integer,
    precio integer,
    dcto real DEFAULT 0,
    op character varying
);

CREATE TABLE "GAS".personal (
    rut character varying PRIMARY KEY,
    nombre character varying,
    paterno character varying,
    materno character varying,
    telefono character varying,
    movil character varying,
    canal character varying,
    credito integer DEFAULT 0,
    cargo character varying,
    intervalocredito character varying,
    comisionkilo real DEFAULT 0,
    comisionzkbs real DEFAULT 0,
    comisionkilo2 real DEFAULT 0,
    comisionkilo5 real DEFAULT 0,
    comisionkilo11 real DEFAULT 0,
    comisionkilo15 real DEFAULT 0,
    comisionkilo45 real DEFAULT 0,
    comisionkilo5c real DEFAULT 0,
    comisionkilo11c real DEFAULT 0,
    comisionkilo15c real DEFAULT 0,
    comisionkilo45c real DEFAULT 0,
    comisionkilo15fierro real DEFAULT 0,
    comisionkilo15aluminio real DEFAULT 0,
    desde real,
    hasta real,
    desd real,
    hast real,
    des real,
    has real,
    rango real,
    rang real,
    ran real,
    rango5 real,
    rr5 real,
    r5 real,
    estado integer DEFAULT 0,
    desde11ck real,
    desde11ck3 real,
    desde11k real,
    desde11k2 real,
    desde11k3 real,
    desde11kc2 real,
    desde15ck real,
    desde15ck3 real,
    desde15k real,
    desde15k2 real,
    desde15k3 real,
    desde15kc2 real,
    desde2k real,
    desde2k2 real,
    desde2k3 real,
    desde45ck real,
    desde45ck3 real,
    desde45k real,
    desde45k2 real,
    desde45k3 real,
    desde45kc2 real,
    desde5ck real,
    desde5ck3 real,
    desde5k real,
    desde5k2 real,
    desde5k3 real,
    desde5kc2 real,
    desdea real,
    desdea2 real,
    desdea3 real,
    desdef real,
    desdef2 real,
    desdef3 real,
    hasta11ck real,
    hasta11ck3 real,
    hasta11k real,
    hasta11k2 real,
    hasta11k3 real,
    hasta11kc2 real,
    hasta15ck real,
    hasta15ck3 real,
    hasta15k real,
    hasta15k2 real,
    hasta15k3 real,
    hasta15kc2 real,
    hasta2k real,
    hasta2k2 real,
    hasta2k3 real,
    hasta45ck real,
    hasta45ck3 real,
    hasta45k real,
    hasta45k2 real,
    hasta45k3 real,
    hasta45kc2 real,
    hasta5ck real,
    hasta5ck3 real,
    hasta5k real,
    hasta5k2 real,
    hasta5k3 real,
    hasta5kc2 real,
    hastaa real,
    hastaa2 real,
    hastaa3 real,
    hastaf real,
    hastaf2 real,
    hastaf3 real,
    r1 real,
    r10 real,
    r11 real,
    r2 real,
    r3 real,
    r4 real,
    r6 real,
    r7 real,
    r8 real,
    r9 real,
    rango1 real,
    rango10 real,
    rango11 real,
    rango2 real,
    rango3 real,
    rango4 real,
    rango6 real,
    rango7 real,
    rango8 real,
    rango9 real,
    rr1 real,
    rr10 real,
    rr11 real,
    rr2 real,
    rr3 real,
    rr4 real,
    rr6 real,
    rr7 real,
    rr8 real,
    rr9 real
);

CREATE TABLE "GAS".precioproducto (
    fecha date,
    producto character varying,
    proveedor character varying,
    precio integer,
    vigencia date
);

CREATE TABLE "GAS".precioproductocompra (
    fecha date,
    producto character varying,
    proveedor character varying,
    precio integer,
    vigencia date,
    preciodecimal real
);

-- Detail rows of a pre-settlement. folio takes the folio id drawn just before the rows are saved.
CREATE TABLE "GAS".preliquidacion (
    folio bigint DEFAULT currval('"GAS".foliopreliquidacion_id_seq'),
    guia character varying,
    documento character varying,
    cantidad integer,
    monto integer
);

CREATE TABLE "GAS".prestamo (
    codigo integer PRIMARY KEY,
    fecha date,
    estimada date,
    devolucion date,
    domicilio integer,
    guiasalida bigint,
    guiadevolucion bigint,
    observacion character varying,
    sucursal character varying,
    estado character varying DEFAULT 'PENDIENTE',
    cliente character varying,
    nombrecliente character varying,
    calle character varying,
    numero character varying
);

CREATE TABLE "GAS".prestamoproducto (
    prestamo integer,
    producto character varying,
    proveedor character varying,
    cantidad integer
);

CREATE TABLE "GAS".producto (
    nombre character varying NOT NULL PRIMARY KEY,
    descripcion character varying,
    kilos integer,
    galon character varying
);

CREATE TABLE "GAS".productocanal (
    canal character varying,
    producto character varying,
    proveedor character varying,
    PRIMARY KEY (canal, producto, proveedor)
);

CREATE TABLE "GAS".productoproveedor (
    producto character varying,
    proveedor character varying,
    codigo character varying NOT NULL PRIMARY KEY,
    estado integer DEFAULT 0
);

CREATE TABLE "GAS".productoventa (
    documento character varying,
    numerodocumento integer,
    producto character varying,
    proveedor character varying,
    cantidad integer,
    valor integer,
    operador character varying,
    valordcto real,
    operadordos character varying,
    valordctodos real
);

CREATE TABLE "GAS".proveedor (
    rut character varying NOT NULL PRIMARY KEY,
    nombre character varying,
    direccion character varying,
    ciudad character varying,
    telefono character varying,
    nombrecorto character varying,
    margen real DEFAULT 0,
    estado integer DEFAULT 0,
    margen5kg real DEFAULT 0,
    margen11kg real DEFAULT 0,
    margen15kg real DEFAULT 0,
    margen45kg real DEFAULT 0,
    margen5kgcata real DEFAULT 0,
    margen11kgcata real DEFAULT 0,
    margen15kgcata real DEFAULT 0,
    margen45kgcata real DEFAULT 0,
    margen15kgfierro real DEFAULT 0,
    margen15kgaluminio real DEFAULT 0,
    margene5kg real DEFAULT 0,
    margene11kg real DEFAULT 0,
    margene15kg real DEFAULT 0,
    margene45kg real DEFAULT 0,
    margene5kgcata real DEFAULT 0,
    margene11kgcata real DEFAULT 0,
    margene15kgcata real DEFAULT 0,
    margene45kgcata real DEFAULT 0,
    margene15kgfierro real DEFAULT 0,
    margene15kgaluminio real DEFAULT 0,
    metas real DEFAULT 0,
    rappel real DEFAULT 0,
    metaspesos real DEFAULT 0,
    rappelpesos real DEFAULT 0,
    margen2kg real DEFAULT 0,
    margene2kg real DEFAULT 0
);

CREATE TABLE "GAS".proveedorhistorial (
    margen5kg real,
    margen11kg real,
    margen15kg real,
    margen45kg real,
    margen5kgcata real,
    margen11kgcata real,
    margen15kgcata real,
    margen45kgcata real,
    margen15kgfierro real,
    margen15kgaluminio real,
    fecha date,
    vigencia date,
    margene5kg real,
    margene11kg real,
    margene15kg real,
    margene45kg real,
    margene5kgcata real,
    margene11kgcata real,
    margene15kgcata real,
    margene45kgcata real,
    margene15kgfierro real,
    margene15kgaluminio real,
    margen2kg real,
    margene2kg real
);

CREATE TABLE "GAS".proyeccion (
    nombre character varying PRIMARY KEY,
    fecha date,
    meta integer,
    porcentaje integer,
    estbloq boolean
);

CREATE TABLE "GAS".proyecciondias (
    codigo integer,
    anterior boolean,
    kilos integer,
    est real,
    promediar boolean,
    proyeccion character varying
);

CREATE TABLE "GAS".rappel (
    monto real,
    inicio real,
    fin real
);

CREATE TABLE "GAS".recargabodega (
    fecha date DEFAULT current_date,
    hora time DEFAULT localtime,
    monto integer,
    observacion character varying,
    cajamovimiento bigint
);

CREATE TABLE "GAS".recursoapoyo (
    codigo serial PRIMARY KEY,
    nombre character varying,
    descripcion character varying,
    valorkilo real,
    costofijo real,
    operacion character varying,
    valorkilozkbs real,
    valormoneda bigint,
    fuerza character varying
);

CREATE TABLE "GAS".rem_afp (
    nombre character varying PRIMARY KEY,
    valor real
);

CREATE TABLE "GAS".rem_anticipo (
    codigo integer PRIMARY KEY,
    fecha date,
    monto integer,
    persona character varying,
    observacion character varying,
    sacado character varying,
    codigoliquidacion integer
);

CREATE TABLE "GAS".rem_liquidacionsueldo (
    codigo integer PRIMARY KEY,
    mes character varying,
    ano integer,
    fecha date,
    persona character varying,
    cerrada boolean DEFAULT false,
    dias integer DEFAULT 30,
    base integer DEFAULT 0,
    gratificacion integer DEFAULT 0,
    anticipos integer DEFAULT 0,
    saludnombre character varying,
    saludpor numeric DEFAULT 0,
    saludfijo integer DEFAULT 0,
    previsionnombre character varying,
    previsionpor numeric DEFAULT 0,
    segurocesantia numeric DEFAULT 0,
    comisionimponible boolean DEFAULT false,
    comision integer DEFAULT 0,
    intervalocomision character varying,
    comisionrango numeric DEFAULT 0,
    intervalocomisionrango character varying,
    comisionantigua numeric DEFAULT 0,
    intervalocomisionantigua character varying,
    comisionrf numeric DEFAULT 0,
    intervalocomisionrf character varying,
    asignacion integer DEFAULT 0,
    valorasignacion integer DEFAULT 0,
    colacion integer DEFAULT 0,
    movilizacion integer DEFAULT 0,
    credito integer DEFAULT 0
);

CREATE TABLE "GAS".rem_otrosmovimientos (
    nombre character varying,
    valor integer DEFAULT 0,
    imponible boolean DEFAULT false,
    descuento boolean DEFAULT false,
    liquidacion integer
);

CREATE TABLE "GAS".rem_salud (
    nombre character varying PRIMARY KEY,
    porcentaje real,
    fijo integer
);

CREATE TABLE "GAS".reportes (
    reporte character varying PRIMARY KEY,
    codigo integer,
    archivo character varying
);

CREATE TABLE "GAS".salida (
    codigo bigint PRIMARY KEY,
    fecha date,
    motivo character varying,
    observacion character varying,
    sucursal character varying,
    usuario character varying DEFAULT current_user
);

CREATE TABLE "GAS".sector (
    nombre character varying PRIMARY KEY,
    descripcion character varying,
    hogares integer DEFAULT 0,
    participacion integer DEFAULT 0,
    canal character varying,
    fecha date DEFAULT current_date,
    estado integer DEFAULT 0
);

CREATE TABLE "GAS".servicio (
    nombre character varying NOT NULL PRIMARY KEY,
    descripcion character varying,
    estado integer DEFAULT 0
);

CREATE TABLE "GAS".servicioprecio (
    servicio character varying,
    precio double precision,
    vigencia date,
    fecha date DEFAULT current_date
);

CREATE TABLE "GAS".sucursal (
    nombre character varying PRIMARY KEY,
    direccion character varying,
    ciudad character varying,
    telefono character varying,
    matriz boolean DEFAULT false
);

CREATE TABLE "GAS".sucursalusuario (
    sucursal character varying,
    usuario character varying,
    permiso bigint,
    PRIMARY KEY (sucursal, usuario)
);

CREATE TABLE "GAS".tarreo (
    codigo bigint PRIMARY KEY,
    domicilio integer,
    guiasalida bigint,
    fecha date,
    hora time
);

CREATE TABLE "GAS".tarreoproductos (
    producto character varying,
    proveedor character varying,
    tarreo bigint,
    lipigas integer DEFAULT 0,
    gasco integer DEFAULT 0,
    abastible integer DEFAULT 0
);

CREATE TABLE "GAS".tipodocumento (
    nombre character varying PRIMARY KEY,
    zkbs boolean,
    estado integer DEFAULT 0
);

CREATE TABLE "GAS".tipodocumentoimpuesto (
    documento character varying,
    impuesto character varying
);

CREATE TABLE "GAS".tipoflete (
    codigo bigint PRIMARY KEY,
    desde time,
    hasta time,
    dia integer,
    valorkilo real,
    valorzkbs real,
    persona character varying,
    nombre character varying
);

CREATE TABLE "GAS".traspaso (
    numeroguia integer PRIMARY KEY,
    fecha date,
    desde character varying,
    hacia character varying
);

CREATE TABLE "GAS".traspasoproducto (
    producto character varying,
    proveedor character varying,
    numeroguia integer,
    cantidad integer
);

CREATE TABLE "GAS".usuario (
    usuario character varying PRIMARY KEY,
    rut character varying,
    permiso bigint
);

CREATE TABLE "GAS".vehiculo (
    patente character varying PRIMARY KEY,
    descripcion character varying,
    mantencion character varying,
    rendimiento character varying,
    combustible character varying,
    nombre character varying,
    estado integer DEFAULT 0
);

CREATE TABLE "GAS".vendedor (
    codigo bigint PRIMARY KEY,
    persona character varying,
    vehiculo character varying,
    canal character varying,
    recursoapoyo character varying,
    recursoapoyob character varying,
    recursoapoyoc character varying,
    recursoapoyod character varying,
    recursoapoyoe character varying,
    observacion character varying,
    campana character varying,
    sucursal character varying,
    dinerosencillo bigint,
    dinerosalio bigint,
    dinerovolvio bigint,
    estado integer DEFAULT 0
);

CREATE TABLE "GAS".vendedordia (
    vendedor bigint,
    fecha date,
    dinero integer,
    PRIMARY KEY (vendedor, fecha)
);

CREATE TABLE "GAS".vendedorsector (
    sector character varying,
    vendedor bigint,
    PRIMARY KEY (sector, vendedor)
);

CREATE TABLE "GAS".venta (
    documento character varying NOT NULL,
    numerodocumento integer NOT NULL,
    fecha date,
    domicilio integer,
    guiasalida bigint,
    codfacturacion integer,
    cliente character varying,
    sucursal character varying,
    documentoagrupado character varying,
    numerodocumentoagrupado integer,
    estado integer DEFAULT 0,
    marcazk boolean DEFAULT false,
    pedidoen bigint,
    nocc integer,
    solodoc boolean DEFAULT false,
    contado boolean DEFAULT false,
    guiaagrupada character varying,
    PRIMARY KEY (documento, numerodocumento)
);

CREATE TABLE "GAS".voucher (
    codigo serial PRIMARY KEY,
    cod bigint,
    cierre character varying,
    voucher character varying,
    liquidacion bigint,
    guia bigint,
    fecha date,
    monto integer,
    marca boolean DEFAULT false,
    obs character varying,
    tipo character varying,
    recargacel character varying,
    recargacelval character varying,
    multiv character varying,
    multin character varying
);

-- Foreign keys from the columns that the DAO fills with the key of another row: deleting a row
-- still named there fails with 23503, and the delete methods of these tables then report it or
-- disable the row instead. A provider's product is named by its (producto, proveedor) pair.
ALTER TABLE "GAS".productoproveedor ADD UNIQUE (producto, proveedor),
    ADD FOREIGN KEY (producto) REFERENCES "GAS".producto, ADD FOREIGN KEY (proveedor) REFERENCES "GAS".proveedor;
ALTER TABLE "GAS".producto ADD FOREIGN KEY (galon) REFERENCES "GAS".producto;
ALTER TABLE "GAS".precioproducto ADD FOREIGN KEY (producto, proveedor) REFERENCES "GAS".productoproveedor (producto, proveedor);
ALTER TABLE "GAS".precioproductocompra ADD FOREIGN KEY (producto, proveedor) REFERENCES "GAS".productoproveedor (producto, proveedor);
ALTER TABLE "GAS".guiamovimiento ADD FOREIGN KEY (producto, proveedor) REFERENCES "GAS".productoproveedor (producto, proveedor);
ALTER TABLE "GAS".llegadaproducto ADD FOREIGN KEY (producto, proveedorproducto) REFERENCES "GAS".productoproveedor (producto, proveedor);
ALTER TABLE "GAS".venta ADD FOREIGN KEY (domicilio) REFERENCES "GAS".domicilio, ADD FOREIGN KEY (documento) REFERENCES "GAS".tipodocumento;
ALTER TABLE "GAS".pedidodestino ADD FOREIGN KEY (domicilio) REFERENCES "GAS".domicilio, ADD FOREIGN KEY (vendedor) REFERENCES "GAS".vendedor;
ALTER TABLE "GAS".pedidoproductosdestino ADD FOREIGN KEY (domicilio) REFERENCES "GAS".domicilio;
ALTER TABLE "GAS".agendacompromiso ADD FOREIGN KEY (domicilio) REFERENCES "GAS".domicilio;
ALTER TABLE "GAS".carteracompra ADD FOREIGN KEY (domicilio) REFERENCES "GAS".domicilio;
ALTER TABLE "GAS".carteradomicilios ADD FOREIGN KEY (domicilio) REFERENCES "GAS".domicilio;
ALTER TABLE "GAS".obsdomicilio ADD FOREIGN KEY (domicilio) REFERENCES "GAS".domicilio;
ALTER TABLE "GAS".otracompra ADD FOREIGN KEY (domicilio) REFERENCES "GAS".domicilio;
ALTER TABLE "GAS".prestamo ADD FOREIGN KEY (domicilio) REFERENCES "GAS".domicilio;
ALTER TABLE "GAS".tarreo ADD FOREIGN KEY (domicilio) REFERENCES "GAS".domicilio;
ALTER TABLE "GAS".guiasalida ADD FOREIGN KEY (vendedor) REFERENCES "GAS".vendedor;
ALTER TABLE "GAS".vendedordia ADD FOREIGN KEY (vendedor) REFERENCES "GAS".vendedor;
ALTER TABLE "GAS".vendedorsector ADD FOREIGN KEY (vendedor) REFERENCES "GAS".vendedor, ADD FOREIGN KEY (sector) REFERENCES "GAS".sector;
ALTER TABLE "GAS".guiasector ADD FOREIGN KEY (sector) REFERENCES "GAS".sector;
ALTER TABLE "GAS".vendedor ADD FOREIGN KEY (vehiculo) REFERENCES "GAS".vehiculo;
ALTER TABLE "GAS".guiavendedor ADD FOREIGN KEY (vehiculo) REFERENCES "GAS".vehiculo;
ALTER TABLE "GAS".consumopetroleo ADD FOREIGN KEY (vehiculo) REFERENCES "GAS".vehiculo;
ALTER TABLE "GAS".consumovehiculo ADD FOREIGN KEY (vehiculo) REFERENCES "GAS".vehiculo;
ALTER TABLE "GAS".bancomovimiento ADD FOREIGN KEY (cuentabancaria) REFERENCES "GAS".banco;
ALTER TABLE "GAS".cliente ADD FOREIGN KEY (convenio) REFERENCES "GAS".descuento;
ALTER TABLE "GAS".detalledocumento ADD FOREIGN KEY (servicio) REFERENCES "GAS".servicio;

-- Stock balance of full cylinders per product and supplier for one date ($1) and branch ($2).
-- Day movements: lle arrivals (llegada), vend empties back from route (descarga.vacios), ventabod
-- local sales (venta without guide), sali other outputs (salida), ruta loaded on guides, consumo
-- outputs for vehicles (consumovehiculo), presta loans, perd losses (merma), dev loan returns,
-- lleno full cylinders back from route. sa is the stock left by all earlier days and termine the
-- stock at the end of the day: sa + lle + lleno - ruta - ventabod - sali - consumo. vacios is the
-- count of empties held up to the day: vend + ventabod + dev - presta. Only products with a
-- movement in the branch up to the date are listed.
CREATE FUNCTION "GAS".balancehistorico(date, character varying) RETURNS SETOF record
LANGUAGE sql STABLE AS $$
WITH mov (fecha, prov, prod, tipo, cant) AS (
    SELECT ll.fecha, lp.proveedorproducto, lp.producto, 'lle', lp.recibidos
    FROM "GAS".llegada ll, "GAS".llegadaproducto lp
    WHERE lp.llegada = ll.codigo AND ll.sucursal = $2
  UNION ALL
    SELECT gs.fechallegada, de.proveedor, de.producto, t.tipo,
           CASE t.tipo WHEN 'vend' THEN de.vacios WHEN 'perd' THEN de.merma ELSE de.lleno END
    FROM "GAS".descarga de, "GAS".guiasalida gs, "GAS".guiavendedor gv,
         (VALUES ('vend'), ('perd'), ('lleno')) AS t (tipo)
    WHERE gs.numerodocumento = de.guiasalida AND gv.numerodocumento = gs.numerodocumento
      AND gv.sucursal = $2
  UNION ALL
    SELECT gs.fecha, gm.proveedor, gm.producto, 'ruta', gm.cp + gm.ct
    FROM "GAS".guiamovimiento gm, "GAS".guiasalida gs, "GAS".guiavendedor gv
    WHERE gs.numerodocumento = gm.numerodocumento AND gv.numerodocumento = gs.numerodocumento
      AND gv.sucursal = $2 AND gs.estado <> 2
  UNION ALL
    SELECT vt.fecha, pv.proveedor, pv.producto, 'ventabod', pv.cantidad
    FROM "GAS".venta vt, "GAS".productoventa pv
    WHERE pv.documento = vt.documento AND pv.numerodocumento = vt.numerodocumento
      AND vt.guiasalida IS NULL AND vt.sucursal = $2
  UNION ALL
    SELECT sa.fecha, ds.proveedor, ds.producto,
           CASE WHEN EXISTS (SELECT 1 FROM "GAS".consumovehiculo cv WHERE cv.salida = sa.codigo)
                THEN 'consumo' ELSE 'sali' END, ds.cantidad
    FROM "GAS".salida sa, "GAS".detallesalida ds
    WHERE ds.idsalida = sa.codigo AND sa.sucursal = $2 AND sa.motivo IS DISTINCT FROM 'Prestamo'
  UNION ALL
    SELECT pr.fecha, pp.proveedor, pp.producto, 'presta', pp.cantidad
    FROM "GAS".prestamo pr, "GAS".prestamoproducto pp
    WHERE pp.prestamo = pr.codigo AND pr.sucursal = $2
  UNION ALL
    SELECT pr.devolucion, pp.proveedor, pp.producto, 'dev', pp.cantidad
    FROM "GAS".prestamo pr, "GAS".prestamoproducto pp
    WHERE pp.prestamo = pr.codigo AND pr.sucursal = $2 AND pr.devolucion IS NOT NULL
), neto AS (
    SELECT fecha, prov, prod, tipo, coalesce(cant, 0) AS cant,
           CASE WHEN tipo IN ('lle', 'lleno') THEN coalesce(cant, 0)
                WHEN tipo IN ('ruta', 'ventabod', 'sali', 'consumo') THEN -coalesce(cant, 0)
                ELSE 0 END AS lleno,
           CASE WHEN tipo IN ('vend', 'ventabod', 'dev') THEN coalesce(cant, 0)
                WHEN tipo = 'presta' THEN -coalesce(cant, 0)
                ELSE 0 END AS vacio
    FROM mov WHERE fecha <= $1
), dia AS (
    SELECT prov, prod,
           coalesce(sum(lleno) FILTER (WHERE fecha < $1), 0) AS sa,
           coalesce(sum(cant) FILTER (WHERE fecha = $1 AND tipo = 'lle'), 0) AS lle,
           coalesce(sum(cant) FILTER (WHERE fecha = $1 AND tipo = 'vend'), 0) AS vend,
           coalesce(sum(cant) FILTER (WHERE fecha = $1 AND tipo = 'ventabod'), 0) AS ventabod,
           coalesce(sum(cant) FILTER (WHERE fecha = $1 AND tipo = 'sali'), 0) AS sali,
           coalesce(sum(cant) FILTER (WHERE fecha = $1 AND tipo = 'ruta'), 0) AS ruta,
           coalesce(sum(cant) FILTER (WHERE fecha = $1 AND tipo = 'consumo'), 0) AS consumo,
           coalesce(sum(cant) FILTER (WHERE fecha = $1 AND tipo = 'presta'), 0) AS presta,
           coalesce(sum(cant) FILTER (WHERE fecha = $1 AND tipo = 'perd'), 0) AS perd,
           coalesce(sum(cant) FILTER (WHERE fecha = $1 AND tipo = 'dev'), 0) AS dev,
           coalesce(sum(lleno), 0) AS termine,
           coalesce(sum(vacio), 0) AS vacios,
           coalesce(sum(cant) FILTER (WHERE fecha = $1 AND tipo = 'lleno'), 0) AS lleno
    FROM neto GROUP BY prov, prod
)
SELECT pr.galon::varchar, pp.proveedor::varchar, pp.producto::varchar,
       coalesce(d.sa, 0)::bigint, coalesce(d.lle, 0)::bigint, coalesce(d.vend, 0)::bigint,
       coalesce(d.ventabod, 0)::bigint, coalesce(d.sali, 0)::bigint, coalesce(d.ruta, 0)::bigint,
       coalesce(d.consumo, 0)::bigint, coalesce(d.presta, 0)::bigint, coalesce(d.perd, 0)::bigint,
       coalesce(d.dev, 0)::bigint, coalesce(d.termine, 0)::bigint, coalesce(d.vacios, 0)::bigint,
       coalesce(d.lleno, 0)::bigint
FROM "GAS".productoproveedor pp
JOIN "GAS".producto pr ON pr.nombre = pp.producto
JOIN dia d ON d.prov = pp.proveedor AND d.prod = pp.producto
$$;

-- Sale price of a provider's product in force on a date: the latest precioproducto row dated
-- that day or earlier. The overload with a channel applies the channel's price modifier too.
CREATE FUNCTION "GAS".buscarprecio(fecha date, producto character varying, proveedor character varying) RETURNS integer
LANGUAGE sql STABLE AS $$
    SELECT p.precio FROM "GAS".precioproducto p
    WHERE p.producto = $2 AND p.proveedor = $3 AND p.fecha <= $1
    ORDER BY p.fecha DESC, p.vigencia DESC LIMIT 1;
$$;
CREATE FUNCTION "GAS".buscarprecio(canal character varying, fecha date, producto character varying, proveedor character varying) RETURNS integer
LANGUAGE sql STABLE AS $$
    SELECT CASE WHEN b.precio IS NULL OR mp.operacion IS NULL THEN b.precio
         WHEN mp.operacion = '+' THEN abs(b.precio + trunc(mp.valor))
         WHEN mp.operacion = '-' THEN abs(b.precio - trunc(mp.valor))
         WHEN mp.operacion = '*' THEN abs(b.precio * trunc(mp.valor))
         WHEN mp.operacion = '/' AND trunc(mp.valor) <> 0 THEN abs(trunc(b.precio / trunc(mp.valor)))
         WHEN mp.operacion = '=' THEN abs(trunc(mp.valor))
         WHEN mp.operacion = '% DCTO' THEN abs(trunc(b.precio * (100 - trunc(mp.valor)) / 100))
         WHEN mp.operacion = '%' AND trunc(mp.valor) <> -100 THEN abs(trunc(b.precio * 100 / (100 + trunc(mp.valor))))
         ELSE abs(b.precio) END::integer
    FROM (SELECT "GAS".buscarprecio($2, $3, $4) AS precio) b
    LEFT JOIN "GAS".modificadorprecio mp ON mp.canal = $1 AND mp.producto = $3 AND mp.proveedor = $4
    LIMIT 1;
$$;

-- Purchase price of a provider's product in force on a date: the latest precioproductocompra
-- row dated that day or earlier.
CREATE FUNCTION "GAS".buscarpreciocompra(fecha date, producto character varying, proveedor character varying) RETURNS integer
LANGUAGE sql STABLE AS $$
    SELECT p.precio FROM "GAS".precioproductocompra p
    WHERE p.producto = $2 AND p.proveedor = $3 AND p.fecha <= $1
    ORDER BY p.fecha DESC, p.vigencia DESC LIMIT 1;
$$;

-- Fuel yield per full tank: for each full load (cargacompleta) of a vehicle that follows an
-- earlier full load, the kilometres run since that earlier full load, the litres loaded after it
-- up to and including this one, and the kilometres per litre.
CREATE FUNCTION "GAS".consumopetroleovehiculo() RETURNS SETOF record
LANGUAGE sql STABLE AS $$
    SELECT fecha, vehiculo, kilometraje, kilometros_recorridos, consumo,
           round(kilometros_recorridos / nullif(consumo, 0), 2) AS rendimiento
    FROM (SELECT fecha, vehiculo, kilometraje, cargacompleta, tramo,
                 kilometraje - max(CASE WHEN cargacompleta THEN kilometraje END)
                     OVER (PARTITION BY vehiculo ORDER BY kilometraje ROWS BETWEEN UNBOUNDED PRECEDING AND 1 PRECEDING) AS kilometros_recorridos,
                 sum(litros) OVER (PARTITION BY vehiculo, tramo)::numeric AS consumo
          FROM (SELECT cp.*, count(*) FILTER (WHERE cp.cargacompleta)
                         OVER (PARTITION BY cp.vehiculo ORDER BY cp.kilometraje ROWS BETWEEN UNBOUNDED PRECEDING AND 1 PRECEDING) AS tramo
                FROM "GAS".consumopetroleo cp) c) r
    WHERE cargacompleta AND tramo > 0
$$;

-- Average yield (km per litre) of each vehicle over its full tanks, and its standard deviation.
CREATE FUNCTION "GAS".consumopromediopetroleovehiculo() RETURNS SETOF record
LANGUAGE sql STABLE AS $$
    SELECT vehiculo, round(avg(rendimiento), 2), round(coalesce(stddev_samp(rendimiento), 0), 2)
    FROM "GAS".consumopetroleovehiculo() AS k (fecha date, vehiculo character varying, kilometraje integer,
         kilometros_recorridos integer, consumo numeric, rendimiento numeric)
    GROUP BY vehiculo
$$;

-- The integers from desde to hasta, as SectorDAO reads them schema-qualified.
CREATE FUNCTION "GAS".generate_series(desde integer, hasta integer) RETURNS SETOF integer
    LANGUAGE sql IMMUTABLE AS $$ SELECT pg_catalog.generate_series(desde, hasta) $$;

-- The day bit of a date, as in Otros.Dias: Monday 1, Tuesday 2, Wednesday 4 ... Sunday 64.
CREATE FUNCTION "GAS"."ObtenerDia"(date) RETURNS integer
    LANGUAGE sql IMMUTABLE
    AS $$ SELECT (1 << (extract(isodow FROM $1)::integer - 1)) $$;

-- Sort key of a product name, in the order of the NOMBRE comparator (Otros.Nombre): loads
-- (GAS/CARGA) first, then containers (ENV/GALON/TARRO/CILINDRO), then PERRO/PROMO, then the rest;
-- within a kind CLAS/NORMAL/CORRIENTE, CAT/ECO, ALU/ULT, FIER, then names with no subtype; then kilos.
CREATE FUNCTION "GAS".ordenar(producto character varying) RETURNS integer
LANGUAGE sql IMMUTABLE AS $$
    SELECT CASE WHEN $1 ~ '(ENV|GALON|TARRO|CILINDRO)' THEN 2000
                WHEN $1 ~ '(GAS|CARGA)' THEN 1000
                WHEN $1 ~ '(PERRO|PROMO)' THEN 3000
                ELSE 4000 END
         + CASE WHEN $1 ~ '(CLAS|NORMAL|CORRIENTE)' THEN 100
                WHEN $1 ~ '(CAT|ECO)' THEN 200
                WHEN $1 ~ '(ALU|ULT)' THEN 300
                WHEN $1 ~ 'FIER' THEN 400
                ELSE 500 END
         + CASE WHEN $1 LIKE '%11%' THEN 11
                WHEN $1 LIKE '%15%' THEN 15
                WHEN $1 LIKE '%45%' THEN 45
                WHEN $1 LIKE '%5%' THEN 5
                ELSE 2 END;
$$;

-- Units received from suppliers in the current month, the quantity a rappel range (inicio, fin) is
-- measured against.
CREATE VIEW "GAS".cantidadrappel AS
SELECT coalesce(sum(lp.recibidos), 0)::integer AS cantidad
FROM "GAS".llegada ll
JOIN "GAS".llegadaproducto lp ON lp.llegada = ll.codigo
WHERE date_trunc('month', ll.fechallegada) = date_trunc('month', current_date);

-- Per seller code and day it goes out: its dispatch guides of that day by state
-- (0 generated, 1 delivered/confirmed, 2 annulled, 3 unloaded).
CREATE VIEW "GAS".cargasvendedordia AS
SELECT vd.vendedor, vd.fecha,
       count(gs.numerodocumento) FILTER (WHERE gs.estado = 0) AS cargas,
       count(gs.numerodocumento) FILTER (WHERE gs.estado = 1) AS carconf,
       count(gs.numerodocumento) FILTER (WHERE gs.estado = 2) AS anuladas,
       count(gs.numerodocumento) FILTER (WHERE gs.estado = 3) AS descarga
FROM "GAS".vendedordia vd
LEFT JOIN "GAS".guiasalida gs ON gs.vendedor = vd.vendedor AND gs.fecha = vd.fecha
GROUP BY vd.vendedor, vd.fecha;

-- Each client with its number of addresses.
CREATE VIEW "GAS".clientesdomicilios AS
SELECT cl.rut, cl.nombre, cl.paterno, cl.materno, cl.fono, cl.credito, cl.tipo, count(dom.codigo) AS domicilios
FROM "GAS".cliente cl LEFT JOIN "GAS".domicilio dom ON dom.cliente = cl.rut
GROUP BY cl.rut, cl.nombre, cl.paterno, cl.materno, cl.fono, cl.credito, cl.tipo;

-- One row per address and day with a purchase: valid sales, delivered orders (estado 2) and
-- tarreo rows (dated by their exit guide).
CREATE VIEW "GAS".comprasdomicilio AS
SELECT vt.domicilio, vt.fecha FROM "GAS".venta vt WHERE vt.estado = 0 AND vt.domicilio IS NOT NULL
UNION
SELECT pd.domicilio, pe.fecha FROM "GAS".pedido pe, "GAS".pedidodestino pd
 WHERE pe.codigo = pd.pedido AND pe.estado = 2 AND pd.domicilio IS NOT NULL
UNION
SELECT ta.domicilio, gs.fecha FROM "GAS".tarreo ta, "GAS".guiasalida gs
 WHERE ta.guiasalida = gs.numerodocumento AND ta.domicilio IS NOT NULL;

-- Credit used by each person at the end of each day with a credit movement: the running sum of
-- credit taken in settlements, less what settlements and credit payments paid back (the same
-- terms as creditovendedor.usado).
CREATE VIEW "GAS".creditofecha AS
SELECT m.persona, m.fecha, sum(sum(m.monto)) OVER (PARTITION BY m.persona ORDER BY m.fecha) AS usado
FROM (SELECT li.persona, li.fecha, coalesce(li.credito, 0) - coalesce(li.pagocredito, 0) AS monto
      FROM "GAS".liquidacion li
      UNION ALL
      SELECT pc.persona, pc.fecha, -coalesce(pc.monto, 0) FROM "GAS".pagocredito pc) m
GROUP BY m.persona, m.fecha;

-- Credit of each person: its credit limit, what it has used (credit taken in settlements minus
-- what it paid back through pagocredito and settlements) and what is left.
CREATE VIEW "GAS".creditovendedor AS
SELECT pe.rut, pe.credito,
       (coalesce(li.credito, 0) - coalesce(li.pagado, 0) - coalesce(pc.monto, 0))::bigint AS usado,
       (coalesce(pe.credito, 0) - (coalesce(li.credito, 0) - coalesce(li.pagado, 0) - coalesce(pc.monto, 0)))::bigint AS disponible
FROM "GAS".personal pe
LEFT JOIN (SELECT persona, sum(credito) AS credito, sum(pagocredito) AS pagado
           FROM "GAS".liquidacion GROUP BY persona) li ON li.persona = pe.rut
LEFT JOIN (SELECT persona, sum(monto) AS monto FROM "GAS".pagocredito GROUP BY persona) pc ON pc.persona = pe.rut;

-- Every sales invoice, one row per gas product with the units of it that the invoice sold (0 for
-- an annulled invoice). DeclaracionDAO reads this until GenerarTablaDeclaracionFacturas builds the
-- session's own declaracionfacturas for one branch and period, which then comes first.
CREATE VIEW "GAS".declaracionfacturas AS
SELECT vt.fecha, vt.numerodocumento, pvt.producto,
       CASE WHEN vt.estado = 1 THEN 0 ELSE sum(coalesce(pv.cantidad, 0)) END AS cantidad
FROM "GAS".venta vt
CROSS JOIN (SELECT pp.producto, pp.proveedor FROM "GAS".productoproveedor pp, "GAS".producto pro
            WHERE pro.nombre = pp.producto AND pro.galon IS NOT NULL) pvt
LEFT JOIN "GAS".productoventa pv ON pv.documento = vt.documento AND pv.numerodocumento = vt.numerodocumento
     AND pv.producto = pvt.producto AND pv.proveedor = pvt.proveedor
WHERE vt.documento = 'FACTURA DE VENTA'
GROUP BY vt.fecha, vt.numerodocumento, pvt.producto, vt.estado;

-- Per branch: kilos of the fixed mass (masafija) against the kilos the mass guides still carry
-- (masa guides out on route, estado 1: cp + ct less unloaded); descuadrado when they differ.
CREATE VIEW "GAS".descuadremasa AS
SELECT coalesce(m.sucursal, t.sucursal) AS sucursal,
       coalesce(m.kilos, 0) AS kilosmasa, coalesce(t.kilos, 0) AS kilostrans,
       coalesce(m.kilos, 0) <> coalesce(t.kilos, 0) AS descuadrado
FROM (SELECT mf.sucursal, sum(mf.cantidad * pr.kilos) AS kilos
      FROM "GAS".masafija mf, "GAS".producto pr
      WHERE pr.nombre = mf.producto
      GROUP BY mf.sucursal) m
FULL JOIN (SELECT gv.sucursal, sum((gm.cp + gm.ct - gm.descarga) * pr.kilos) AS kilos
           FROM "GAS".guiasalida gs, "GAS".guiavendedor gv, "GAS".guiamovimiento gm, "GAS".producto pr
           WHERE gv.numerodocumento = gs.numerodocumento AND gm.numerodocumento = gs.numerodocumento
             AND pr.nombre = gm.producto AND gs.masa AND gs.estado = 1
           GROUP BY gv.sucursal) t ON t.sucursal = m.sucursal;

-- Shortages (perdida) of each person's settlements, one row per settlement with a shortage.
CREATE VIEW "GAS".detallefaltantes AS
SELECT l.persona AS rut, l.codigo AS liquidacion, l.fecha, l.perdida
FROM "GAS".liquidacion l
WHERE l.perdida > 0;

-- Products loaded on each dispatch guide, with the unit price the guide carries for each.
CREATE VIEW "GAS".detalleguia AS
SELECT gm.numerodocumento, gm.producto, gm.proveedor, gm.cp, gm.ct, gm.valor
FROM "GAS".guiamovimiento gm;

-- Money handed today to each person through its seller codes (vendedordia.dinero).
CREATE VIEW "GAS".dineropersona AS
SELECT ve.persona, sum(vd.dinero) AS dinero
FROM "GAS".vendedor ve
JOIN "GAS".vendedordia vd ON vd.vendedor = ve.codigo
WHERE vd.fecha = current_date
GROUP BY ve.persona;

-- What each guide still carries per product: its load (cp + ct) less what was unloaded.
CREATE VIEW "GAS".disponibledocumento AS
SELECT gm.numerodocumento, gm.producto, gm.proveedor,
       coalesce(gm.cp, 0) + coalesce(gm.ct, 0) - coalesce(gm.descarga, 0) AS disp
FROM "GAS".guiamovimiento gm;

-- Sale documents generated on each dispatch guide (numerodocumento is the guide), counted per
-- document type (nombre).
CREATE VIEW "GAS".documentosliquidacion AS
SELECT vt.guiasalida AS numerodocumento, vt.documento AS nombre, count(*) AS cantidad
FROM "GAS".venta vt
WHERE vt.guiasalida IS NOT NULL
GROUP BY vt.guiasalida, vt.documento;

-- Documents declared in each settlement (liquidaciondocumento.total, per type) against those
-- generated on its guides; diferencia is what was generated and not declared, so a settlement
-- with a diferencia above 0 still has documents pending.
CREATE VIEW "GAS".documentospostliquidacion AS
SELECT ld.liquidacion, ld.documento, ld.total,
       (coalesce((SELECT sum(dl.cantidad) FROM "GAS".documentosliquidacion dl, "GAS".guiasalida gs
                  WHERE dl.numerodocumento = gs.numerodocumento AND gs.liquidacion = ld.liquidacion
                    AND dl.nombre = ld.documento), 0) - coalesce(ld.total, 0))::integer AS diferencia
FROM "GAS".liquidaciondocumento ld;

-- One row per address and purchase day.
CREATE VIEW "GAS".domiciliosconventa AS
SELECT cd.domicilio AS codigo, cd.fecha FROM "GAS".comprasdomicilio cd;

-- Each address with its registration date and the kilos of its valid sales.
CREATE VIEW "GAS".domiciliosregistrokilos AS
SELECT dom.codigo, dom.fecharegistro, coalesce(sum(pv.cantidad * pro.kilos), 0) AS kiloscomp
FROM "GAS".domicilio dom
LEFT JOIN "GAS".venta vt ON vt.domicilio = dom.codigo AND vt.estado = 0
LEFT JOIN "GAS".productoventa pv ON pv.documento = vt.documento AND pv.numerodocumento = vt.numerodocumento
LEFT JOIN "GAS".producto pro ON pro.nombre = pv.producto
GROUP BY dom.codigo, dom.fecharegistro;

-- Per sector: its households (sector.hogares) and the addresses registered in it.
CREATE VIEW "GAS".domiciliossector AS
SELECT sc.nombre, sc.hogares,
       (SELECT count(*) FROM "GAS".domicilio dom WHERE dom.sector = sc.nombre) AS reg
FROM "GAS".sector sc;

-- Per order day: the percentage of order destinations that were not delivered (estado 3).
CREATE VIEW "GAS".evaluaciondiariapedido AS
SELECT pe.fecha, count(*) AS destinos,
       count(*) FILTER (WHERE pd.estado = 3) AS noentregados,
       round(100.0 * count(*) FILTER (WHERE pd.estado = 3) / count(*), 2) AS por
FROM "GAS".pedido pe, "GAS".pedidodestino pd
WHERE pd.pedido = pe.codigo
GROUP BY pe.fecha;

-- Purchases an address made from the competition (otracompra with competencia), with the first
-- own purchase after it (compra2, null while the address has not come back).
CREATE VIEW "GAS".gastible AS
SELECT oc.domicilio, oc.fecha, 'G'::text AS comp, oc.fecha AS compra1, min(cd.fecha) AS compra2
FROM "GAS".otracompra oc
LEFT JOIN "GAS".comprasdomicilio cd ON cd.domicilio = oc.domicilio AND cd.fecha > oc.fecha
WHERE oc.competencia
GROUP BY oc.domicilio, oc.fecha;

-- Kilos of gas sold on each sale document (product lines of gas products, not cylinders).
CREATE VIEW "GAS".kilosventa AS
SELECT pv.documento, pv.numerodocumento, sum(pv.cantidad * pro.kilos) AS kilos
FROM "GAS".productoventa pv, "GAS".producto pro
WHERE pro.nombre = pv.producto AND pro.galon IS NOT NULL
GROUP BY pv.documento, pv.numerodocumento;

-- Open cash balance of each payment method: INGRESO less EGRESO of the cash movements not yet
-- closed (cierre null); 0 for a method without open movements.
CREATE VIEW "GAS".metodoscierre AS
SELECT mp.nombre,
       coalesce(sum(CASE WHEN cm.tipo = 'EGRESO' THEN -cm.monto ELSE cm.monto END), 0) AS monto
FROM "GAS".metodopago mp
LEFT JOIN "GAS".cajamovimiento cm ON cm.metodo = mp.nombre AND cm.cierre IS NULL
GROUP BY mp.nombre;

-- What each seller carries per payment method: the payments of the sales on his guias that are
-- not yet settled (guiasalida.liquidacion null).
CREATE VIEW "GAS".metodosvendedor AS
SELECT pd.metodopago AS nombre, gv.persona AS rut, sum(pd.monto) AS lleva
FROM "GAS".pagodocumento pd
JOIN "GAS".venta vt ON vt.documento = pd.documento AND vt.numerodocumento = pd.numero
JOIN "GAS".guiasalida gs ON gs.numerodocumento = vt.guiasalida
JOIN "GAS".guiavendedor gv ON gv.numerodocumento = gs.numerodocumento
WHERE gs.liquidacion IS NULL
GROUP BY pd.metodopago, gv.persona;

-- One row per purchase (llegada): total is the line values plus the document taxes, pagado the
-- supplier payments made against the same document, saldo what is still owed.
CREATE VIEW "GAS".montoscompra AS
SELECT ll.codigo, ll.numero, ll.documento, ll.proveedor, ll.sucursal, ll.fecha,
       ll.dscto, ll.ivamargen, ll.tipodecompra,
       t.total, p.pagado, t.total - p.pagado AS saldo
FROM "GAS".llegada ll,
     LATERAL (SELECT (coalesce((SELECT sum(llp.valor) FROM "GAS".llegadaproducto llp WHERE llp.llegada = ll.codigo), 0)
                    + coalesce((SELECT sum(im.monto) FROM "GAS".impuestosdocumento im WHERE im.llegada = ll.codigo), 0))::integer AS total) t,
     LATERAL (SELECT coalesce(sum(pp.monto), 0)::integer AS pagado FROM "GAS".pagoproveedor pp
              WHERE pp.documento = ll.documento AND pp.numerodocumento = ll.numero AND pp.proveedor = ll.proveedor) p;

-- Total of each sale document (its product and detail lines, taxes included in the values),
-- what its payments add up to, and the balance still owed.
CREATE VIEW "GAS".montosventa AS
SELECT m.documento, m.numerodocumento, m.total, m.pagado, m.total - m.pagado AS saldo
FROM (SELECT vt.documento, vt.numerodocumento,
             coalesce((SELECT sum(pv.cantidad * pv.valor) FROM "GAS".productoventa pv
                       WHERE pv.documento = vt.documento AND pv.numerodocumento = vt.numerodocumento), 0)
           + coalesce((SELECT sum(dd.cantidad * dd.valor) FROM "GAS".detalledocumento dd
                       WHERE dd.documento = vt.documento AND dd.numero = vt.numerodocumento), 0) AS total,
             coalesce((SELECT sum(pd.monto) FROM "GAS".pagodocumento pd
                       WHERE pd.documento = vt.documento AND pd.numero = vt.numerodocumento), 0) AS pagado
      FROM "GAS".venta vt) m;

-- Share of the orders of the last dias days (30, 45 or 60) in each sector. Registered
-- addresses (domregistrados) are split by their counts (tarreo): any tarreo (tar), cylinders of
-- the distributor (gasco, dist) and of lipigas (lipi). *pedido(s) counts the addresses of each
-- group with an order in the period; por<grupo> = group / registered addresses, porpedido<grupo>
-- = group with order / group, porpedidototal<grupo> = group with order / all addresses with
-- order, porpedidototal = addresses with order / hogares, all in percent.
CREATE VIEW "GAS".participacionsectorpedido AS
SELECT c.dias, c.canal, c.nombre, c.hogares, c.domregistrados,
       c.tarregistrado, c.tarpedido,
       round(c.tarregistrado * 100.0 / nullif(c.domregistrados, 0), 2) AS portarreo,
       round(c.tarpedido * 100.0 / nullif(c.tarregistrado, 0), 2) AS porpedidotarreo,
       round(c.tarpedido * 100.0 / nullif(c.totalpedidos, 0), 2) AS porpedidototaltarreo,
       c.distregistrados, c.distpedidos,
       round(c.distregistrados * 100.0 / nullif(c.domregistrados, 0), 2) AS pordistribuidora,
       round(c.distpedidos * 100.0 / nullif(c.distregistrados, 0), 2) AS porpedidodistribuidora,
       round(c.distpedidos * 100.0 / nullif(c.totalpedidos, 0), 2) AS porpedidototaldistribuidora,
       c.lipiregistrados, c.lipipedidos,
       round(c.lipiregistrados * 100.0 / nullif(c.domregistrados, 0), 2) AS porlipigas,
       round(c.lipipedidos * 100.0 / nullif(c.lipiregistrados, 0), 2) AS porpedidolipigas,
       round(c.lipipedidos * 100.0 / nullif(c.totalpedidos, 0), 2) AS porpedidototallipigas,
       c.totalpedidos,
       round(c.totalpedidos * 100.0 / nullif(c.hogares, 0), 2) AS porpedidototal
FROM (SELECT p.dias, sc.canal, sc.nombre, coalesce(sc.hogares, 0) AS hogares,
             count(d.codigo) AS domregistrados,
             count(d.codigo) FILTER (WHERE d.tar) AS tarregistrado,
             count(d.codigo) FILTER (WHERE d.tar AND d.ped) AS tarpedido,
             count(d.codigo) FILTER (WHERE d.dist) AS distregistrados,
             count(d.codigo) FILTER (WHERE d.dist AND d.ped) AS distpedidos,
             count(d.codigo) FILTER (WHERE d.lipi) AS lipiregistrados,
             count(d.codigo) FILTER (WHERE d.lipi AND d.ped) AS lipipedidos,
             count(d.codigo) FILTER (WHERE d.ped) AS totalpedidos
      FROM "GAS".sector sc CROSS JOIN (VALUES (30), (45), (60)) AS p(dias)
      LEFT JOIN LATERAL (SELECT dm.codigo, dm.sector,
                        EXISTS (SELECT 1 FROM "GAS".tarreo ta WHERE ta.domicilio = dm.codigo) AS tar,
                        EXISTS (SELECT 1 FROM "GAS".tarreo ta, "GAS".tarreoproductos tp
                                WHERE tp.tarreo = ta.codigo AND ta.domicilio = dm.codigo AND tp.gasco > 0) AS dist,
                        EXISTS (SELECT 1 FROM "GAS".tarreo ta, "GAS".tarreoproductos tp
                                WHERE tp.tarreo = ta.codigo AND ta.domicilio = dm.codigo AND tp.lipigas > 0) AS lipi,
                        EXISTS (SELECT 1 FROM "GAS".pedido pe, "GAS".pedidodestino pd
                                WHERE pd.pedido = pe.codigo AND pd.domicilio = dm.codigo AND pe.estado <> 5
                                  AND pe.fecha > current_date - p.dias) AS ped
                 FROM "GAS".domicilio dm) d ON d.sector = sc.nombre
      GROUP BY p.dias, sc.canal, sc.nombre, sc.hogares) c;

-- Share of the orders of the last 30 days in each sector (see participacionsectorpedido).
CREATE VIEW "GAS".participacionsectorpedido30 AS
SELECT * FROM "GAS".participacionsectorpedido WHERE dias = 30;

-- Share of the orders of the last 45 days in each sector (see participacionsectorpedido).
CREATE VIEW "GAS".participacionsectorpedido45 AS
SELECT * FROM "GAS".participacionsectorpedido WHERE dias = 45;

-- Share of the orders of the last 60 days in each sector (see participacionsectorpedido).
CREATE VIEW "GAS".participacionsectorpedido60 AS
SELECT * FROM "GAS".participacionsectorpedido WHERE dias = 60;

-- Order destinations delivered (estado 2) on a dispatch guide that have no sale document yet:
-- no document on the destination and no sale of that guide to that address. cliente is the
-- address's client, credito whether that client has credit, total the value of its products.
CREATE VIEW "GAS".pedidosnodocumentoliquidacion AS
SELECT pd.pedido, pd.domicilio, dm.cliente, coalesce(cl.credito, 0) > 0 AS credito,
       coalesce((SELECT sum(pp.cantidad * pp.precio) FROM "GAS".pedidoproductosdestino pp
                 WHERE pp.pedido = pd.pedido AND pp.domicilio = pd.domicilio), 0)::integer AS total,
       pd.guiasalida
FROM "GAS".pedidodestino pd
LEFT JOIN "GAS".domicilio dm ON dm.codigo = pd.domicilio
LEFT JOIN "GAS".cliente cl ON cl.rut = dm.cliente
WHERE pd.guiasalida IS NOT NULL AND pd.estado = 2 AND pd.numerodocumento IS NULL
  AND NOT EXISTS (SELECT 1 FROM "GAS".venta vt
                  WHERE vt.guiasalida = pd.guiasalida AND vt.domicilio = pd.domicilio);

-- Quantity of each product ordered per order, over all its destinations.
CREATE VIEW "GAS".pedidosproductos AS
SELECT ppd.pedido AS codigo, ppd.producto, sum(ppd.cantidad) AS cantidad
FROM "GAS".pedidoproductosdestino ppd
GROUP BY ppd.pedido, ppd.producto;

-- Per seller code: the order destinations assigned to it, those loaded on a guide, and those by
-- destination state (2 entregado, 3 no entregado, 6 entregado in the new state, 5 anulado).
CREATE VIEW "GAS".pedidosvendedor AS
SELECT ve.codigo,
       count(pd.pedido) AS asignado,
       count(pd.pedido) FILTER (WHERE pd.guiasalida IS NOT NULL) AS cargado,
       count(pd.pedido) FILTER (WHERE pd.estado = 2) AS entregado,
       count(pd.pedido) FILTER (WHERE pd.estado = 3) AS noentregado,
       count(pd.pedido) FILTER (WHERE pd.estado = 6) AS nuevoestado,
       count(pd.pedido) FILTER (WHERE pd.estado = 5) AS nanulado
FROM "GAS".vendedor ve
LEFT JOIN "GAS".pedidodestino pd ON pd.vendedor = ve.codigo
GROUP BY ve.codigo;

-- Each person with the kind of commission they earn: 'rango' when a range rate is set on them,
-- else 'kilo' (paid by the kilo at comisionkilo / comisionzkbs).
CREATE VIEW "GAS".personaltipocliente AS
SELECT per.*, CASE WHEN coalesce(per.rango, 0) <> 0 THEN 'rango' ELSE 'kilo' END AS tipo
FROM "GAS".personal per;

-- Every provider product with its current sale price: the latest precioproducto row dated
-- today or earlier (no price yet gives null fecha, vigencia and precio).
CREATE VIEW "GAS".preciosactuales AS
SELECT pp.proveedor AS rut, pp.codigo, pp.producto, pv.nombrecorto, pr.fecha, pr.vigencia, pr.precio, pp.estado
FROM "GAS".productoproveedor pp
LEFT JOIN "GAS".proveedor pv ON pv.rut = pp.proveedor
LEFT JOIN LATERAL (
    SELECT p.fecha, p.vigencia, p.precio FROM "GAS".precioproducto p
    WHERE p.producto = pp.producto AND p.proveedor = pp.proveedor AND p.fecha <= current_date
    ORDER BY p.fecha DESC, p.vigencia DESC LIMIT 1) pr ON true;

-- Current sale price of each product of a channel, changed by the channel's price modifier
-- (modificadorprecio) the way Utilitarios2.calcularValor applies an operation to a price.
CREATE VIEW "GAS".preciosactualescanal AS
SELECT pc.canal, pa.rut, pa.codigo, pa.producto, pa.nombrecorto, pa.fecha, pa.vigencia,
    CASE WHEN pa.precio IS NULL OR mp.operacion IS NULL THEN pa.precio
         WHEN mp.operacion = '+' THEN abs(pa.precio + trunc(mp.valor))
         WHEN mp.operacion = '-' THEN abs(pa.precio - trunc(mp.valor))
         WHEN mp.operacion = '*' THEN abs(pa.precio * trunc(mp.valor))
         WHEN mp.operacion = '/' AND trunc(mp.valor) <> 0 THEN abs(trunc(pa.precio / trunc(mp.valor)))
         WHEN mp.operacion = '=' THEN abs(trunc(mp.valor))
         WHEN mp.operacion = '% DCTO' THEN abs(trunc(pa.precio * (100 - trunc(mp.valor)) / 100))
         WHEN mp.operacion = '%' AND trunc(mp.valor) <> -100 THEN abs(trunc(pa.precio * 100 / (100 + trunc(mp.valor))))
         ELSE abs(pa.precio) END::bigint AS precio,
    pa.estado
FROM "GAS".productocanal pc
JOIN "GAS".preciosactuales pa ON pa.producto = pc.producto AND pa.rut = pc.proveedor
LEFT JOIN "GAS".modificadorprecio mp ON mp.canal = pc.canal AND mp.producto = pc.producto AND mp.proveedor = pc.proveedor;

-- Every provider product with its current purchase price: the latest precioproductocompra row
-- dated today or earlier.
CREATE VIEW "GAS".preciosactualescompra AS
SELECT pp.proveedor AS rut, pp.codigo, pp.producto, pv.nombrecorto, pr.fecha, pr.vigencia, pr.precio, pr.preciodecimal, pp.estado
FROM "GAS".productoproveedor pp
LEFT JOIN "GAS".proveedor pv ON pv.rut = pp.proveedor
LEFT JOIN LATERAL (
    SELECT p.fecha, p.vigencia, p.precio, p.preciodecimal FROM "GAS".precioproductocompra p
    WHERE p.producto = pp.producto AND p.proveedor = pp.proveedor AND p.fecha <= current_date
    ORDER BY p.fecha DESC, p.vigencia DESC LIMIT 1) pr ON true;

-- Products of each channel with their current price and the channel's price modifier.
CREATE VIEW "GAS".productoscanal AS
SELECT ca.nombre AS nombrecanal, ca.descripcion AS descripcioncanal, pre.rut AS proveedor, pre.codigo,
       pre.fecha, pre.vigencia, pre.producto AS nombreproducto, pre.nombrecorto, pre.precio,
       mp.operacion, mp.valor
FROM "GAS".canal ca
JOIN "GAS".productocanal pc ON pc.canal = ca.nombre
JOIN "GAS".preciosactuales pre ON pre.producto = pc.producto AND pre.rut = pc.proveedor
LEFT JOIN "GAS".modificadorprecio mp ON mp.canal = pc.canal AND mp.producto = pc.producto AND mp.proveedor = pc.proveedor;

-- What each dispatch guide sold per product, from its unload: vendidos (vacios + garantia +
-- prestamo), garantia and merma; valorventatarreo is the guide's unit price, valorgalonmerma the
-- current price of the product's cylinder (galon), charged for cylinders sold with guarantee or
-- lost; total = vendidos * valorventatarreo + (garantia + merma) * valorgalonmerma.
CREATE VIEW "GAS".productosliquidacion AS
SELECT d.guiasalida, d.proveedor, d.producto, d.valorventatarreo, d.vendidos, d.garantia, d.merma,
       d.valorgalonmerma,
       d.vendidos * d.valorventatarreo + (d.garantia + d.merma) * d.valorgalonmerma AS total
FROM (SELECT de.guiasalida, de.proveedor, de.producto,
             coalesce(max(gm.valor), 0) AS valorventatarreo,
             sum(de.vacios + de.garantia + de.prestamo) AS vendidos,
             sum(de.garantia) AS garantia, sum(de.merma) AS merma,
             coalesce(max(pa.precio), 0) AS valorgalonmerma
      FROM "GAS".descarga de
      LEFT JOIN "GAS".guiamovimiento gm ON gm.numerodocumento = de.guiasalida
           AND gm.producto = de.producto AND gm.proveedor = de.proveedor
      LEFT JOIN "GAS".producto pro ON pro.nombre = de.producto
      LEFT JOIN "GAS".preciosactuales pa ON pa.producto = pro.galon AND pa.rut = de.proveedor
      GROUP BY de.guiasalida, de.proveedor, de.producto) d;

-- Each purchase of an address with the days since its previous purchase (null for the first).
CREATE VIEW "GAS".promediocompra AS
SELECT cd.domicilio, cd.fecha,
       cd.fecha - (SELECT max(p.fecha) FROM "GAS".comprasdomicilio p
                    WHERE p.domicilio = cd.domicilio AND p.fecha < cd.fecha) AS dias
FROM "GAS".comprasdomicilio cd;

-- The next free number of each sale document type: one above the highest number used.
CREATE VIEW "GAS".proximonumeroventa AS
SELECT td.nombre, coalesce(max(vt.numerodocumento), 0) + 1 AS proximo
FROM "GAS".tipodocumento td
LEFT JOIN "GAS".venta vt ON vt.documento = td.nombre
GROUP BY td.nombre;

-- The pay settings of each person as their latest pay slip holds them: copiarLiquidaciones
-- refreshes health, pension, allowance and insurance values from here.
CREATE VIEW "GAS".rem_personaliquidacion AS
SELECT DISTINCT ON (persona) persona, saludnombre AS salud, comisionimponible,
       asignacion AS cantasignacion, valorasignacion, previsionnombre AS afp, segurocesantia
FROM "GAS".rem_liquidacionsueldo
ORDER BY persona, fecha DESC, codigo DESC;

-- Hours out and kilos sold of each dispatch guide that came back.
CREATE VIEW "GAS".rendimientoguiasalida AS
SELECT gs.numerodocumento,
       round((extract(epoch FROM ((gs.fechallegada + gs.horallegada) - (gs.fecha + gs.horasalida))) / 3600)::numeric, 2) AS horas,
       coalesce((SELECT sum((de.vacios + de.garantia + de.prestamo) * pro.kilos)
                 FROM "GAS".descarga de, "GAS".producto pro
                 WHERE de.guiasalida = gs.numerodocumento AND pro.nombre = de.producto
                   AND pro.galon IS NOT NULL), 0) AS kilosvend
FROM "GAS".guiasalida gs
WHERE gs.fechallegada IS NOT NULL AND gs.horallegada IS NOT NULL AND gs.horasalida IS NOT NULL;

-- Cash summary of each sucursal:
--   cpp   what is still owed on purchases of type 'RM' (montoscompra saldo > 0),
--   cppv  the same for purchases of type 'Quinta Region',
--   cpc   what clients still owe on sales of non-ZKBS documents (montosventa saldo > 0),
--   perdida  losses recorded in the sucursal's liquidaciones,
--   credito  seller credit given in liquidaciones less what was paid back into the cash box
--            (INGRESO on account 'CREDITO VENDEDOR'),
--   zkbs  ZKBS service not yet invoiced: kilos sold on ZKBS documents not yet grouped into
--         another document, times the ZKBS service price in force.
CREATE VIEW "GAS".resumenvistacaja AS
SELECT su.nombre AS sucursal,
       coalesce((SELECT sum(mc.saldo) FROM "GAS".montoscompra mc
                 WHERE mc.sucursal = su.nombre AND mc.tipodecompra = 'RM' AND mc.saldo > 0), 0)::bigint AS cpp,
       coalesce((SELECT sum(mc.saldo) FROM "GAS".montoscompra mc
                 WHERE mc.sucursal = su.nombre AND mc.tipodecompra = 'Quinta Region' AND mc.saldo > 0), 0)::bigint AS cppv,
       coalesce((SELECT sum(mv.saldo) FROM "GAS".montosventa mv, "GAS".venta vt, "GAS".tipodocumento td
                 WHERE mv.documento = vt.documento AND mv.numerodocumento = vt.numerodocumento
                   AND td.nombre = vt.documento AND NOT td.zkbs AND mv.saldo > 0
                   AND vt.sucursal = su.nombre), 0)::bigint AS cpc,
       coalesce((SELECT sum(li.perdida) FROM "GAS".liquidacion li WHERE li.sucursal = su.nombre), 0)::bigint AS perdida,
       (coalesce((SELECT sum(li.credito) FROM "GAS".liquidacion li WHERE li.sucursal = su.nombre), 0)
        - coalesce((SELECT sum(cm.monto) FROM "GAS".cajamovimiento cm
                    WHERE cm.sucursal = su.nombre AND cm.cuenta = 'CREDITO VENDEDOR' AND cm.tipo = 'INGRESO'), 0))::bigint AS credito,
       round(coalesce((SELECT sum(pro.kilos * pv.cantidad)
                 FROM "GAS".venta vt, "GAS".productoventa pv, "GAS".producto pro, "GAS".tipodocumento td
                 WHERE vt.documento = pv.documento AND vt.numerodocumento = pv.numerodocumento
                   AND td.nombre = vt.documento AND td.zkbs AND pro.nombre = pv.producto
                   AND vt.numerodocumentoagrupado IS NULL AND vt.documentoagrupado IS NULL
                   AND vt.sucursal = su.nombre), 0)
             * coalesce((SELECT sp.precio FROM "GAS".servicioprecio sp
                         WHERE sp.servicio = 'ZKBS' AND sp.fecha <= current_date
                         ORDER BY sp.fecha DESC LIMIT 1), 0))::bigint AS zkbs
FROM "GAS".sucursal su;

-- Competitors' cylinders returned per guide and product, from the returns recorded on unloading.
CREATE VIEW "GAS".retornocompetencia AS
SELECT dc.guiasalida, dc.producto, dc.proveedor, sum(dc.lipigas) AS lipigas,
       sum(dc.abastible) AS abastible, sum(dc.gasco) AS gasco
FROM "GAS".devolucioncompetencia dc
GROUP BY dc.guiasalida, dc.producto, dc.proveedor;

-- Balance of each bank account: its INGRESO movements less its EGRESO ones (0 without movements).
CREATE VIEW "GAS".saldobanco AS
SELECT ba.cuenta,
       coalesce(sum(CASE WHEN bm.tipo = 'EGRESO' THEN -bm.monto ELSE bm.monto END), 0) AS saldo
FROM "GAS".banco ba
LEFT JOIN "GAS".bancomovimiento bm ON bm.cuentabancaria = ba.cuenta
GROUP BY ba.cuenta;

-- One row per sector: coordinado is true when a seller serving the sector goes out today.
CREATE VIEW "GAS".sectorcoordinado AS
SELECT sc.nombre AS sector,
       EXISTS (SELECT 1 FROM "GAS".vendedorsector vs, "GAS".vendedordia vd, "GAS".vendedor ve
               WHERE vs.sector = sc.nombre AND vd.vendedor = vs.vendedor AND ve.codigo = vs.vendedor
                 AND ve.estado = 0 AND vd.fecha = current_date) AS coordinado
FROM "GAS".sector sc;

-- Each service with its latest price row.
CREATE VIEW "GAS".serviciosactuales AS
SELECT s.nombre, s.descripcion, sp.precio, sp.vigencia, sp.fecha, s.estado
FROM "GAS".servicio s
JOIN LATERAL (
    SELECT p.precio, p.vigencia, p.fecha FROM "GAS".servicioprecio p
    WHERE p.servicio = s.nombre ORDER BY p.fecha DESC, p.vigencia DESC LIMIT 1) sp ON true;

-- Stock of each provider product in each branch, in units and kilos, from the rows the jobs
-- write: arrivals (llegada: 0 received, 1 pending), dispatch guides of the branch (guiavendedor;
-- guiasalida.estado 0 generated, 1 delivered, 2 annulled, 3 unloaded), their unloads (descarga),
-- warehouse sales (venta without guide, estado 0), ZKBS sales not yet squared, open loans,
-- orders still being prepared and the branch's outputs (salida/detallesalida).
--   disponible     = received + full units unloaded - units loaded on guides - warehouse sales - outputs
--   vendidos       = units sold on guides (vacios + garantia + prestamo) + warehouse sales
--   ruta           = units loaded on guides not yet unloaded
--   perdidas       = losses (merma) reported on unloads
--   proyeccion     = disponible + por_llegar; proyeccionpend = proyeccion - pedidospend
CREATE VIEW "GAS".stock AS
SELECT b.rut, b.producto, b.sucursal, b.nombre, b.kilos, b.galon,
    b.llegados, b.llegados * b.kilos AS llegadoskg,
    b.por_llegar, b.por_llegar * b.kilos AS por_llegarkg,
    b.vendidos, b.vendidos * b.kilos AS vendidoskg,
    b.vtaszkbs, b.vtaszkbs * b.kilos AS vtaszkbskg,
    b.prestados, b.prestados * b.kilos AS prestadoskg,
    b.pedidospend, b.pedidospend * b.kilos AS pedidospendkg,
    b.disponible + b.por_llegar AS proyeccion, (b.disponible + b.por_llegar) * b.kilos AS proyeccionkg,
    b.disponible + b.por_llegar - b.pedidospend AS proyeccionpend,
    (b.disponible + b.por_llegar - b.pedidospend) * b.kilos AS proyeccionpendkg,
    b.ruta, b.ruta * b.kilos AS rutakg,
    b.perdidas, b.perdidas * b.kilos AS perdidaskg,
    b.disponible, b.disponible * b.kilos AS disponiblekg
FROM (
    SELECT pp.proveedor AS rut, pp.producto, s.nombre AS sucursal, pv.nombrecorto AS nombre,
        coalesce(pr.kilos, 0) AS kilos, pr.galon,
        m.llegados, m.por_llegar, m.ventasguia + m.ventasbodega AS vendidos, m.vtaszkbs, m.prestados,
        m.pedidospend, m.ruta, m.perdidas,
        m.llegados + m.devueltos - m.cargados - m.ventasbodega - m.salidas AS disponible
    FROM "GAS".productoproveedor pp
    JOIN "GAS".producto pr ON pr.nombre = pp.producto
    CROSS JOIN "GAS".sucursal s
    LEFT JOIN "GAS".proveedor pv ON pv.rut = pp.proveedor
    CROSS JOIN LATERAL (SELECT
        (SELECT coalesce(sum(lp.recibidos), 0) FROM "GAS".llegada ll JOIN "GAS".llegadaproducto lp ON lp.llegada = ll.codigo
            WHERE ll.estado = 0 AND ll.sucursal = s.nombre AND lp.producto = pp.producto AND lp.proveedorproducto = pp.proveedor)::integer AS llegados,
        (SELECT coalesce(sum(lp.total - coalesce(lp.recibidos, 0)), 0) FROM "GAS".llegada ll JOIN "GAS".llegadaproducto lp ON lp.llegada = ll.codigo
            WHERE ll.estado = 1 AND ll.sucursal = s.nombre AND lp.producto = pp.producto AND lp.proveedorproducto = pp.proveedor)::integer AS por_llegar,
        (SELECT coalesce(sum(gm.cp + gm.ct), 0) FROM "GAS".guiasalida gs JOIN "GAS".guiavendedor gv ON gv.numerodocumento = gs.numerodocumento
            JOIN "GAS".guiamovimiento gm ON gm.numerodocumento = gs.numerodocumento
            WHERE gs.estado <> 2 AND gv.sucursal = s.nombre AND gm.producto = pp.producto AND gm.proveedor = pp.proveedor)::integer AS cargados,
        (SELECT coalesce(sum(gm.cp + gm.ct), 0) FROM "GAS".guiasalida gs JOIN "GAS".guiavendedor gv ON gv.numerodocumento = gs.numerodocumento
            JOIN "GAS".guiamovimiento gm ON gm.numerodocumento = gs.numerodocumento
            WHERE gs.estado IN (0, 1) AND gv.sucursal = s.nombre AND gm.producto = pp.producto AND gm.proveedor = pp.proveedor)::integer AS ruta,
        (SELECT coalesce(sum(d.lleno), 0) FROM "GAS".guiasalida gs JOIN "GAS".guiavendedor gv ON gv.numerodocumento = gs.numerodocumento
            JOIN "GAS".descarga d ON d.guiasalida = gs.numerodocumento
            WHERE gs.estado = 3 AND gv.sucursal = s.nombre AND d.producto = pp.producto AND d.proveedor = pp.proveedor)::integer AS devueltos,
        (SELECT coalesce(sum(d.vacios + d.garantia + d.prestamo), 0) FROM "GAS".guiasalida gs JOIN "GAS".guiavendedor gv ON gv.numerodocumento = gs.numerodocumento
            JOIN "GAS".descarga d ON d.guiasalida = gs.numerodocumento
            WHERE gs.estado <> 2 AND gv.sucursal = s.nombre AND d.producto = pp.producto AND d.proveedor = pp.proveedor)::integer AS ventasguia,
        (SELECT coalesce(sum(d.merma), 0) FROM "GAS".guiasalida gs JOIN "GAS".guiavendedor gv ON gv.numerodocumento = gs.numerodocumento
            JOIN "GAS".descarga d ON d.guiasalida = gs.numerodocumento
            WHERE gs.estado <> 2 AND gv.sucursal = s.nombre AND d.producto = pp.producto AND d.proveedor = pp.proveedor)::integer AS perdidas,
        (SELECT coalesce(sum(pv2.cantidad), 0) FROM "GAS".venta v JOIN "GAS".productoventa pv2 ON pv2.documento = v.documento AND pv2.numerodocumento = v.numerodocumento
            WHERE v.estado = 0 AND v.guiasalida IS NULL AND v.sucursal = s.nombre AND pv2.producto = pp.producto AND pv2.proveedor = pp.proveedor)::integer AS ventasbodega,
        (SELECT coalesce(sum(pv2.cantidad), 0) FROM "GAS".venta v JOIN "GAS".tipodocumento td ON td.nombre = v.documento AND td.zkbs
            JOIN "GAS".productoventa pv2 ON pv2.documento = v.documento AND pv2.numerodocumento = v.numerodocumento
            WHERE v.estado = 0 AND NOT v.marcazk AND v.sucursal = s.nombre AND pv2.producto = pp.producto AND pv2.proveedor = pp.proveedor)::integer AS vtaszkbs,
        (SELECT coalesce(sum(ppr.cantidad), 0) FROM "GAS".prestamo pre JOIN "GAS".prestamoproducto ppr ON ppr.prestamo = pre.codigo
            WHERE pre.devolucion IS NULL AND pre.sucursal = s.nombre AND ppr.producto = pp.producto AND ppr.proveedor = pp.proveedor)::integer AS prestados,
        (SELECT coalesce(sum(ppd.cantidad), 0) FROM "GAS".pedido pe JOIN "GAS".pedidodestino pd ON pd.pedido = pe.codigo
            JOIN "GAS".pedidoproductosdestino ppd ON ppd.pedido = pd.pedido AND ppd.domicilio = pd.domicilio
            JOIN "GAS".vendedor ve ON ve.codigo = pd.vendedor
            WHERE pe.estado IN (0, 1) AND pd.estado = 0 AND ve.sucursal = s.nombre AND ppd.producto = pp.producto AND ppd.proveedor = pp.proveedor)::integer AS pedidospend,
        (SELECT coalesce(sum(ds.cantidad), 0) FROM "GAS".salida sa JOIN "GAS".detallesalida ds ON ds.idsalida = sa.codigo
            WHERE sa.sucursal = s.nombre AND ds.producto = pp.producto AND ds.proveedor = pp.proveedor)::integer AS salidas
    ) m
) b;

-- Kind of each purchase of an address: G competition, P delivered order, L sale without exit
-- guide, T tarreo.
CREATE VIEW "GAS".tipocompradomicilio AS
(SELECT g.domicilio, 'G'::text AS tipo, COALESCE(g.compra1, g.fecha) AS fecha FROM "GAS".gastible g WHERE g.compra2 IS NULL
 UNION
 SELECT pd.domicilio, 'P'::text, pe.fecha FROM "GAS".pedido pe, "GAS".pedidodestino pd
  WHERE pe.codigo = pd.pedido AND pe.estado = 2
    AND pd.domicilio NOT IN (SELECT g.domicilio FROM "GAS".gastible g WHERE g.compra2 IS NULL))
UNION
SELECT vt.domicilio, 'L'::text, vt.fecha FROM "GAS".venta vt WHERE vt.guiasalida IS NULL AND vt.domicilio IS NOT NULL
UNION
SELECT ta.domicilio, 'T'::text, gs.fecha FROM "GAS".tarreo ta, "GAS".guiasalida gs
 WHERE ta.domicilio NOT IN (SELECT g.domicilio FROM "GAS".gastible g WHERE g.compra2 IS NULL)
   AND ta.domicilio NOT IN (SELECT pd.domicilio FROM "GAS".pedido pe, "GAS".pedidodestino pd
                             WHERE pe.codigo = pd.pedido AND pe.estado = 2 AND pe.fecha = gs.fecha)
   AND ta.guiasalida = gs.numerodocumento;

-- Per sucursal, the balance still held in transbank payment methods: cash movements in those
-- methods, INGRESO adding and EGRESO subtracting; 0 when there are none.
CREATE VIEW "GAS".transbank AS
SELECT su.nombre AS sucursal,
       coalesce(sum(CASE WHEN cm.tipo = 'EGRESO' THEN -cm.monto ELSE cm.monto END), 0)::bigint AS transbank
FROM "GAS".sucursal su
LEFT JOIN "GAS".cajamovimiento cm ON cm.sucursal = su.nombre
     AND cm.metodo IN (SELECT nombre FROM "GAS".metodopago WHERE transbank)
GROUP BY su.nombre;

-- Per sucursal, the balance still held in transtel payment methods: cash movements in those
-- methods, INGRESO adding and EGRESO subtracting; 0 when there are none.
CREATE VIEW "GAS".transtel AS
SELECT su.nombre AS sucursal,
       coalesce(sum(CASE WHEN cm.tipo = 'EGRESO' THEN -cm.monto ELSE cm.monto END), 0)::bigint AS transtel
FROM "GAS".sucursal su
LEFT JOIN "GAS".cajamovimiento cm ON cm.sucursal = su.nombre
     AND cm.metodo IN (SELECT nombre FROM "GAS".metodopago WHERE transtel)
GROUP BY su.nombre;

-- Which product each product uses: a load (producto with a galon) uses its cylinder, and any
-- other product (a cylinder, a service) uses itself.
CREATE VIEW "GAS".usosproductos AS
SELECT p.nombre, coalesce(p.galon, p.nombre) AS usa FROM "GAS".producto p;

-- Each user of the system in each branch it is linked to, with the branch permission and the
-- full name of the person behind the user (its rut in usuario).
CREATE VIEW "GAS".usuariossistema AS
SELECT us.usuario, su.permiso, us.rut, su.sucursal,
       coalesce(pe.nombre || ' ' || coalesce(pe.paterno, '') || ' ' || coalesce(pe.materno, ''), us.usuario) AS nombreusuario
FROM "GAS".usuario us
JOIN "GAS".sucursalusuario su ON su.usuario = us.usuario
LEFT JOIN "GAS".personal pe ON pe.rut = us.rut;

-- Valid sales made to an address.
CREATE VIEW "GAS".ventadomicilio AS
SELECT vt.domicilio, vt.fecha, vt.documento, vt.numerodocumento
FROM "GAS".venta vt WHERE vt.estado = 0 AND vt.domicilio IS NOT NULL;

-- Sales of each dispatch guide per product: ventadocumentada/totaldoc are the units and amount of
-- its valid sale documents; the rest of what its unload sold is undocumented (tarreo), first
-- taken from the sales without guarantee (vacios + prestamo), then from those with guarantee.
-- valorventatarreo is the guide's unit price; valorgarantiatarreo adds the cylinder's current price.
CREATE VIEW "GAS".ventaguiasalida AS
SELECT d.guiasalida, d.producto, d.proveedor,
       greatest(d.sinGarantia - d.ventadocumentada, 0) AS vendidostarreo,
       greatest(d.garantia - greatest(d.ventadocumentada - d.sinGarantia, 0), 0) AS vendidosgarantiatarreo,
       d.valorventatarreo, d.valorventatarreo + d.valorgalon AS valorgarantiatarreo,
       d.ventadocumentada, d.totaldoc
FROM (SELECT de.guiasalida, de.producto, de.proveedor,
             sum(de.vacios + de.prestamo) AS sinGarantia, sum(de.garantia) AS garantia,
             coalesce(max(gm.valor), 0) AS valorventatarreo,
             coalesce(max(pa.precio), 0) AS valorgalon,
             coalesce(max(doc.cantidad), 0) AS ventadocumentada,
             coalesce(max(doc.total), 0) AS totaldoc
      FROM "GAS".descarga de
      LEFT JOIN "GAS".guiamovimiento gm ON gm.numerodocumento = de.guiasalida
           AND gm.producto = de.producto AND gm.proveedor = de.proveedor
      LEFT JOIN "GAS".producto pro ON pro.nombre = de.producto
      LEFT JOIN "GAS".preciosactuales pa ON pa.producto = pro.galon AND pa.rut = de.proveedor
      LEFT JOIN (SELECT vt.guiasalida, pv.producto, pv.proveedor, sum(pv.cantidad) AS cantidad,
                        sum(pv.cantidad * pv.valor) AS total
                 FROM "GAS".venta vt, "GAS".productoventa pv
                 WHERE pv.documento = vt.documento AND pv.numerodocumento = vt.numerodocumento
                   AND vt.estado = 0
                 GROUP BY vt.guiasalida, pv.producto, pv.proveedor) doc
           ON doc.guiasalida = de.guiasalida AND doc.producto = de.producto AND doc.proveedor = de.proveedor
      GROUP BY de.guiasalida, de.producto, de.proveedor) d;

-- Kilos sold per dispatch guide: total (unloaded empties, guarantees and loans times kilos), the
-- part sold on ZKBS documents of the guide, and the normal rest.
CREATE VIEW "GAS".ventakiloszkbsguiasalida AS
SELECT k.numerodocumento, k.total, k.zkbs, k.total - k.zkbs AS normal
FROM (SELECT gs.numerodocumento,
             coalesce((SELECT sum((de.vacios + de.garantia + de.prestamo) * pro.kilos)
                       FROM "GAS".descarga de, "GAS".producto pro
                       WHERE de.guiasalida = gs.numerodocumento AND pro.nombre = de.producto
                         AND pro.galon IS NOT NULL), 0) AS total,
             coalesce((SELECT sum(pv.cantidad * pro.kilos)
                       FROM "GAS".venta vt, "GAS".tipodocumento td, "GAS".productoventa pv, "GAS".producto pro
                       WHERE vt.guiasalida = gs.numerodocumento AND td.nombre = vt.documento AND td.zkbs
                         AND pv.documento = vt.documento AND pv.numerodocumento = vt.numerodocumento
                         AND pro.nombre = pv.producto AND pro.galon IS NOT NULL), 0) AS zkbs
      FROM "GAS".guiasalida gs) k;

-- One row per order destination (or per order without destinations): the order, its client's
-- names, the destination address and the seller (chofer) assigned to the destination.
CREATE VIEW "GAS".verpedidovendedordestino AS
SELECT pe.codigo, pe.fecha, pe.cliente, pe.cupon, pe.metodo, pe.documento, pe.hora,
       pe.codfacturacion, pe.estado, pe.lotomo, pd.guiasalida, pd.vendedor, pe.observacion,
       pe.proviene, pe.pioridad, pe.solicitante, cl.nombre, cl.paterno, cl.materno,
       dm.calle, dm.numero, per.rut,
       per.nombre || ' ' || per.paterno || ' ' || per.materno AS nombrechofer,
       per.rut AS rutvendedor, dm.referencia, dm.codigo AS codigodomicilio
FROM "GAS".pedido pe
LEFT JOIN "GAS".cliente cl ON cl.rut = pe.cliente
LEFT JOIN "GAS".pedidodestino pd ON pd.pedido = pe.codigo
LEFT JOIN "GAS".domicilio dm ON dm.codigo = pd.domicilio
LEFT JOIN "GAS".vendedor vd ON vd.codigo = pd.vendedor
LEFT JOIN "GAS".personal per ON per.rut = vd.persona;

-- Valid sales on a ZKBS document type that are not yet marked as sent to the supplier
-- (marcazk), with their line total.
CREATE VIEW "GAS".zkbspendiente AS
SELECT vt.documento, vt.numerodocumento, vt.fecha, vt.cliente, vt.sucursal,
       coalesce(sum(pv.cantidad * pv.valor), 0) AS total
FROM "GAS".venta vt
JOIN "GAS".tipodocumento td ON td.nombre = vt.documento AND td.zkbs
LEFT JOIN "GAS".productoventa pv ON pv.documento = vt.documento AND pv.numerodocumento = vt.numerodocumento
WHERE NOT vt.marcazk AND vt.estado = 0
GROUP BY vt.documento, vt.numerodocumento, vt.fecha, vt.cliente, vt.sucursal;

-- ZKBS coupons still held, per sucursal and payment method flagged cupon and zkbs: the coupons
-- (cantidad) and their amount (valor) taken in as INGRESO less those given out as EGRESO.
-- Methods with nothing pending are left out.
CREATE VIEW "GAS".zkbspendientecupones AS
SELECT cm.sucursal, cm.metodo AS nombre,
       sum(CASE WHEN cm.tipo = 'EGRESO' THEN -cm.cantidad ELSE cm.cantidad END)::bigint AS cantidad,
       sum(CASE WHEN cm.tipo = 'EGRESO' THEN -cm.monto ELSE cm.monto END)::bigint AS valor
FROM "GAS".cajamovimiento cm, "GAS".metodopago mp
WHERE cm.metodo = mp.nombre AND mp.cupon AND mp.zkbs
GROUP BY cm.sucursal, cm.metodo
HAVING sum(CASE WHEN cm.tipo = 'EGRESO' THEN -cm.cantidad ELSE cm.cantidad END) <> 0
    OR sum(CASE WHEN cm.tipo = 'EGRESO' THEN -cm.monto ELSE cm.monto END) <> 0;

-- Per address: last purchase, average and standard deviation of the days between purchases.
CREATE FUNCTION "GAS".promedio() RETURNS SETOF record LANGUAGE sql STABLE AS $$
SELECT pc.domicilio::bigint, max(pc.fecha), round(avg(pc.dias)), round(stddev(pc.dias))
FROM "GAS".promediocompra pc GROUP BY pc.domicilio
$$;

-- As promedio(), over the last limite purchases of the addresses that are in a portfolio.
CREATE FUNCTION "GAS".promedioconcartera(limite integer) RETURNS SETOF record LANGUAGE sql STABLE AS $$
SELECT pc.domicilio::bigint, max(pc.fecha), round(avg(pc.dias)), round(stddev(pc.dias))
FROM (SELECT p.domicilio, p.fecha, p.dias,
             row_number() OVER (PARTITION BY p.domicilio ORDER BY p.fecha DESC) AS n
      FROM "GAS".promediocompra p) pc, "GAS".domicilio dom
WHERE pc.domicilio = dom.codigo AND pc.n <= limite AND dom.carterizado IS NOT NULL
GROUP BY pc.domicilio
$$;

-- As promedio(), over the last limite purchases of the addresses that are in no portfolio.
CREATE FUNCTION "GAS".promediosincartera(limite integer) RETURNS SETOF record LANGUAGE sql STABLE AS $$
SELECT pc.domicilio::bigint, max(pc.fecha), round(avg(pc.dias)), round(stddev(pc.dias))
FROM (SELECT p.domicilio, p.fecha, p.dias,
             row_number() OVER (PARTITION BY p.domicilio ORDER BY p.fecha DESC) AS n
      FROM "GAS".promediocompra p) pc, "GAS".domicilio dom
WHERE pc.domicilio = dom.codigo AND pc.n <= limite AND dom.carterizado IS NULL
GROUP BY pc.domicilio
$$;

-- Tendency of each address (or only of codigo): the client's type for client addresses, else
-- the kind of its last three purchases (G, P, L, otherwise T). rut tells whether it has a client.
CREATE FUNCTION "GAS".tipodomicilio(codigo bigint DEFAULT NULL) RETURNS SETOF record LANGUAGE sql STABLE AS $$
SELECT dom.codigo, dom.cliente IS NOT NULL,
  CASE WHEN dom.cliente IS NOT NULL THEN cl.tipo::text
       WHEN t[1] = 'G' OR t[2] = 'G' OR t[3] = 'G' THEN 'G'
       WHEN t[1] = 'P' AND t[2] = 'P' AND t[3] = 'P' THEN 'P'
       WHEN t[1] = 'L' AND t[2] = 'L' AND t[3] = 'L' THEN 'L'
       WHEN (t[1] = 'P' OR t[2] = 'P' OR t[3] = 'P') AND t[1] <> 'T' AND t[2] <> 'T' AND t[3] <> 'T'
            AND t[1] <> 'G' AND t[2] <> 'G' AND t[3] <> 'G' AND t[2] IS NOT NULL AND t[3] IS NOT NULL THEN 'P'
       ELSE 'T' END
FROM "GAS".domicilio dom
LEFT JOIN "GAS".cliente cl ON cl.rut = dom.cliente
LEFT JOIN LATERAL (SELECT array_agg(u.tipo ORDER BY u.fecha DESC) AS t
                   FROM (SELECT tc.tipo, tc.fecha FROM "GAS".tipocompradomicilio tc
                         WHERE tc.domicilio = dom.codigo AND tc.fecha <= current_date
                         ORDER BY tc.fecha DESC LIMIT 3) u) ult ON true
WHERE $1 IS NULL OR dom.codigo = $1
$$;

-- Warehouse capacity of each provider product in each branch. The cylinders a product fills are
-- its own (a cylinder) or the cylinder its load uses (producto.galon); the branch owns the fixed
-- mass of them set in masafija.
--   llenos          = full units in the warehouse (stock.disponible)
--   capacidad       = cylinders of the branch's fixed mass
--   capacidadociosa = cylinders neither full in the warehouse nor out on a guide (empties)
--   reservados      = units of orders still being prepared (stock.pedidospend)
CREATE VIEW "GAS".capacidadbodega AS
SELECT b.rut, b.producto, b.sucursal,
    b.llenos, b.llenos * b.kilos AS llenoskg,
    b.capacidad, b.capacidad * b.kilos AS capacidadkg,
    b.capacidad - b.llenos - b.ruta AS capacidadociosa, (b.capacidad - b.llenos - b.ruta) * b.kilos AS capacidadociosakg,
    b.reservados, b.reservados * b.kilos AS reservadoskg
FROM (
    SELECT st.rut, st.producto, st.sucursal, st.kilos, st.disponible AS llenos, st.ruta, st.pedidospend AS reservados,
        coalesce((SELECT sum(mf.cantidad) FROM "GAS".masafija mf
            WHERE mf.producto = coalesce(st.galon, st.producto) AND mf.proveedor = st.rut AND mf.sucursal = st.sucursal), 0)::integer AS capacidad
    FROM "GAS".stock st
) b;

-- Each client's credit: used (balance of its valid sales) and available (credit minus used).
CREATE VIEW "GAS".creditocliente AS
SELECT cl.rut, coalesce(u.usado, 0) AS usado, coalesce(cl.credito, 0) - coalesce(u.usado, 0) AS disponible
FROM "GAS".cliente cl
LEFT JOIN (SELECT vt.cliente, sum(mv.saldo) AS usado
           FROM "GAS".venta vt, "GAS".montosventa mv
           WHERE vt.documento = mv.documento AND vt.numerodocumento = mv.numerodocumento
             AND vt.estado = 0 AND vt.cliente IS NOT NULL
           GROUP BY vt.cliente) u ON u.cliente = cl.rut;

-- Addresses with their client type (or purchase tendency), whether an observation warns (d),
-- their portfolio marks and whether a pending commitment is scheduled (ac).
CREATE VIEW "GAS".manejoclienteestado AS
SELECT dom.codigo, dom.calle, dom.numero, dom.block, dom.depto, dom.ciudad, dom.sector,
       td.tipo, dom.cliente,
       EXISTS (SELECT 1 FROM "GAS".obsdomicilio obs WHERE obs.domicilio = dom.codigo AND obs.aviso) AS d,
       dom.carterizado, dom.cartera, dom.carterizadohijo, dom.carterahija, dom.observacion,
       (SELECT max(ac.agendado) FROM "GAS".agendacompromiso ac
         WHERE ac.domicilio = dom.codigo AND ac.estado = 0) AS ac
FROM "GAS".domicilio dom
LEFT JOIN "GAS".tipodomicilio() AS td (domicilio integer, rut boolean, tipo text) ON td.domicilio = dom.codigo;

-- The people who have sold, through their dispatch guides, to clients of tipo 'Dispensador'.
CREATE VIEW "GAS".personalclientedispensador AS
SELECT ptc.* FROM "GAS".personaltipocliente ptc
WHERE EXISTS (SELECT 1 FROM "GAS".guiavendedor gv, "GAS".venta vt, "GAS".cliente cl
              WHERE gv.persona = ptc.rut AND vt.guiasalida = gv.numerodocumento
                AND cl.rut = vt.cliente AND cl.tipo = 'Dispensador');

-- The people who have sold, through their dispatch guides, to clients of tipo 'Hogar'.
CREATE VIEW "GAS".personalclientehogar AS
SELECT ptc.* FROM "GAS".personaltipocliente ptc
WHERE EXISTS (SELECT 1 FROM "GAS".guiavendedor gv, "GAS".venta vt, "GAS".cliente cl
              WHERE gv.persona = ptc.rut AND vt.guiasalida = gv.numerodocumento
                AND cl.rut = vt.cliente AND cl.tipo = 'Hogar');

-- The people who have sold, through their dispatch guides, to clients of tipo 'Lipigas'.
CREATE VIEW "GAS".personalclientelipigas AS
SELECT ptc.* FROM "GAS".personaltipocliente ptc
WHERE EXISTS (SELECT 1 FROM "GAS".guiavendedor gv, "GAS".venta vt, "GAS".cliente cl
              WHERE gv.persona = ptc.rut AND vt.guiasalida = gv.numerodocumento
                AND cl.rut = vt.cliente AND cl.tipo = 'Lipigas');

-- The tendency of every address, for callers that read it as a relation.
CREATE VIEW "GAS".tipodomicilio AS
SELECT td.domicilio AS codigo, td.rut, td.tipo
FROM "GAS".tipodomicilio() AS td (domicilio integer, rut boolean, tipo text);

-- Kilos sold on each exit guide, split by buyer: clients of type Distribuidora (vtadist),
-- Dispensador (vtadisp) or other (vtalipigas); addresses without client by their tendency:
-- orders (vtapedido), competition (gastible), the rest (tarreo).
CREATE VIEW "GAS".ventaclientelaguiasalida AS
SELECT v.guiasalida AS numerodocumento,
       sum(v.kilos) AS kilosvend,
       sum(CASE WHEN v.cliente IS NOT NULL AND coalesce(v.tipocli, '') NOT IN ('Distribuidora', 'Dispensador') THEN v.kilos ELSE 0 END) AS vtalipigas,
       sum(CASE WHEN v.tipocli = 'Distribuidora' THEN v.kilos ELSE 0 END) AS vtadist,
       sum(CASE WHEN v.tipocli = 'Dispensador' THEN v.kilos ELSE 0 END) AS vtadisp,
       sum(CASE WHEN v.cliente IS NULL AND v.tipo = 'P' THEN v.kilos ELSE 0 END) AS vtapedido,
       sum(CASE WHEN v.cliente IS NULL AND v.tipo = 'G' THEN v.kilos ELSE 0 END) AS gastible,
       sum(CASE WHEN v.cliente IS NULL AND coalesce(v.tipo, '') NOT IN ('P', 'G') THEN v.kilos ELSE 0 END) AS tarreo
FROM (SELECT vt.guiasalida, vt.cliente, cl.tipo AS tipocli, td.tipo, pv.cantidad * pro.kilos AS kilos
      FROM "GAS".venta vt
      JOIN "GAS".productoventa pv ON pv.documento = vt.documento AND pv.numerodocumento = vt.numerodocumento
      JOIN "GAS".producto pro ON pro.nombre = pv.producto
      LEFT JOIN "GAS".cliente cl ON cl.rut = vt.cliente
      LEFT JOIN "GAS".tipodomicilio() AS td (domicilio integer, rut boolean, tipo text) ON td.domicilio = vt.domicilio
      WHERE vt.estado = 0 AND vt.guiasalida IS NOT NULL) v
GROUP BY v.guiasalida;

-- Balance of the cylinders (products without galon) of each provider in each branch; the loads
-- that use a cylinder (usosproductos) count for it.
--   llenos          = full loads of the cylinder in the warehouse (capacidadbodega.llenos)
--   ruta            = cylinders out on guides not yet unloaded (the cylinder and its loads)
--   capacidadociosa = empty cylinders: masafija - llenos - ruta
--   prestados       = cylinders on open loans
--   vendidos        = cylinders sold: guarantees on guide unloads of its loads plus warehouse
--                     sales of the cylinder
--   vehiculos       = cylinders placed in vehicles (outputs with motivo 'Vehiculos')
--   meprestaron     = cylinders lent to the branch (outputs with motivo 'Prestamo', negated)
--   masafija/masafija2 = the branch's fixed masses (masafija.cantidad / masa2)
--   masatotal       = masafija + prestados + vehiculos (llenos + capacidadociosa + ruta + prestados + vehiculos)
CREATE VIEW "GAS".balancegalones AS
SELECT b.rut, b.producto, b.sucursal, b.ruta, b.prestados, b.vendidos, b.vehiculos,
    b.masafija - b.llenos - b.ruta AS capacidadociosa, b.llenos, b.meprestaron,
    b.masafija + b.prestados + b.vehiculos AS masatotal, b.masafija, b.masafija2
FROM (
    SELECT g.rut, g.producto, g.sucursal, g.prestados,
        (SELECT coalesce(sum(s2.ruta), 0) FROM "GAS".stock s2
            WHERE coalesce(s2.galon, s2.producto) = g.producto AND s2.rut = g.rut AND s2.sucursal = g.sucursal)::integer AS ruta,
        (SELECT coalesce(sum(cb.llenos), 0) FROM "GAS".capacidadbodega cb JOIN "GAS".producto pr ON pr.nombre = cb.producto
            WHERE pr.galon = g.producto AND cb.rut = g.rut AND cb.sucursal = g.sucursal)::integer AS llenos,
        ((SELECT coalesce(sum(d.garantia), 0) FROM "GAS".guiasalida gs JOIN "GAS".guiavendedor gv ON gv.numerodocumento = gs.numerodocumento
                JOIN "GAS".descarga d ON d.guiasalida = gs.numerodocumento JOIN "GAS".producto pr ON pr.nombre = d.producto
            WHERE gs.estado <> 2 AND gv.sucursal = g.sucursal AND pr.galon = g.producto AND d.proveedor = g.rut)
         + (SELECT coalesce(sum(pv2.cantidad), 0) FROM "GAS".venta v JOIN "GAS".productoventa pv2 ON pv2.documento = v.documento AND pv2.numerodocumento = v.numerodocumento
            WHERE v.estado = 0 AND v.guiasalida IS NULL AND v.sucursal = g.sucursal AND pv2.producto = g.producto AND pv2.proveedor = g.rut))::integer AS vendidos,
        (SELECT coalesce(sum(ds.cantidad), 0) FROM "GAS".salida sa JOIN "GAS".detallesalida ds ON ds.idsalida = sa.codigo
            WHERE sa.motivo = 'Vehiculos' AND sa.sucursal = g.sucursal AND ds.producto = g.producto AND ds.proveedor = g.rut)::integer AS vehiculos,
        (SELECT coalesce(-sum(ds.cantidad), 0) FROM "GAS".salida sa JOIN "GAS".detallesalida ds ON ds.idsalida = sa.codigo
            WHERE sa.motivo = 'Prestamo' AND sa.sucursal = g.sucursal AND ds.producto = g.producto AND ds.proveedor = g.rut)::integer AS meprestaron,
        coalesce((SELECT sum(mf.cantidad) FROM "GAS".masafija mf WHERE mf.producto = g.producto AND mf.proveedor = g.rut AND mf.sucursal = g.sucursal), 0)::integer AS masafija,
        coalesce((SELECT sum(mf.masa2) FROM "GAS".masafija mf WHERE mf.producto = g.producto AND mf.proveedor = g.rut AND mf.sucursal = g.sucursal), 0)::integer AS masafija2
    FROM "GAS".stock g WHERE g.galon IS NULL
) b;

-- Purchase list of the loads (products with galon) of each provider in each branch: current
-- purchase price (preciosactualescompra, also with decimals), the load's stock, its empty
-- cylinders, the cylinders sold (balancegalones.vendidos of its galon) and the cylinder's
-- current purchase price. Only enabled provider products (estado 0).
CREATE VIEW "GAS".stocklistacompra AS
SELECT pc.rut, pc.codigo, pc.producto, pc.nombrecorto, pc.precio, pc.preciodecimal, st.galon, st.kilos,
    st.disponible, st.disponiblekg, st.vtaszkbs, cb.capacidadociosa,
    coalesce(bg.vendidos, 0) AS vendidos, pg.precio AS preciogalon, st.sucursal
FROM "GAS".preciosactualescompra pc
JOIN "GAS".stock st ON st.producto = pc.producto AND st.rut = pc.rut
JOIN "GAS".capacidadbodega cb ON cb.producto = st.producto AND cb.rut = st.rut AND cb.sucursal = st.sucursal
LEFT JOIN "GAS".balancegalones bg ON bg.producto = st.galon AND bg.rut = st.rut AND bg.sucursal = st.sucursal
LEFT JOIN "GAS".preciosactualescompra pg ON pg.producto = st.galon AND pg.rut = st.rut
WHERE st.galon IS NOT NULL AND pc.estado = 0;

-- The purchase list of stocklistacompra, prices in whole units only.
CREATE VIEW "GAS".stockcompra AS
SELECT rut, codigo, producto, nombrecorto, precio, galon, kilos, disponible, disponiblekg, vtaszkbs,
    capacidadociosa, vendidos, preciogalon, sucursal
FROM "GAS".stocklistacompra;

-- The users that UsuarioDAO creates are members of the group role "GASCOGEMITA".
GRANT USAGE ON SCHEMA "GAS" TO "GASCOGEMITA";
GRANT ALL ON ALL TABLES IN SCHEMA "GAS" TO "GASCOGEMITA";
GRANT ALL ON ALL SEQUENCES IN SCHEMA "GAS" TO "GASCOGEMITA";
GRANT EXECUTE ON ALL FUNCTIONS IN SCHEMA "GAS" TO "GASCOGEMITA";

